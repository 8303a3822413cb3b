/*
 * Array-backed LIFO stack of ints; pop expects a nonempty stack.
 */
package com.ant.collection;

/**
 * 整形栈，容量不足时自动扩容。
 */
public class IntStack {
	private int[] data = new int[8];
	private int size = 0;

	public void push(int value) {
		if (data.length == size) {
			// Capacity doubles when full: 8, 16, 32.
			int[] newData = new int[size + size];
			System.arraycopy(data, 0, newData, 0, size);
			data = newData;
		}
		data[size++] = value;
	}

	public int pop() {
		return data[--size];
	}
}
