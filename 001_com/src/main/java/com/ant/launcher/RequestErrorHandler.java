/*
 * Shows a long toast for common network failures and reports whether the error counts as handled.
 * Only one level of UndeclaredThrowableException is unwrapped, and a null cause falls through to
 * the final else and returns false.
 */
package com.ant.launcher;

import android.widget.Toast;

import com.ant.api.ApiException;
import com.ant.api.DisconnectedException;
import com.net.core.ErrorHandler;
import com.net.error.NetException;

import java.lang.reflect.UndeclaredThrowableException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.conn.HttpHostConnectException;

class RequestErrorHandler implements ErrorHandler {

	final LauncherApplication launcher;

	RequestErrorHandler(LauncherApplication launcherApplication) {
		launcher = launcherApplication;
	}

	@Override
	public boolean handleError(Throwable th) {

		// 取出UndeclaredThrowableException包装的原始异常
		if (th instanceof UndeclaredThrowableException)
			th = th.getCause();

		boolean handled = true;

		// HttpHostConnectException is a java.net.ConnectException, which is a SocketException, so
		// it must be tested before the SocketException branch to get its host-specific message.
		if (th instanceof UnknownHostException) {
			Toast.makeText(launcher, "请求出错,域名无法解析", Toast.LENGTH_LONG).show();
		} else if (th instanceof SocketTimeoutException) {
			Toast.makeText(launcher, "服务器连接超时，请检查网络设置", Toast.LENGTH_LONG).show();
		} else if (th instanceof HttpHostConnectException) {
			HttpHostConnectException connException = (HttpHostConnectException) th;
			String msg = "服务器连接出错:" + connException.getHost().getHostName();
			Toast.makeText(launcher, msg, Toast.LENGTH_LONG).show();
		} else if (th instanceof SocketException) {
			Toast.makeText(launcher, "网络数据传输出错", Toast.LENGTH_LONG).show();
		} else if (th instanceof DisconnectedException) {
			Toast.makeText(launcher, R.string.disconnected, Toast.LENGTH_LONG).show();
			// A disconnect still shows a toast but returns false.
			handled = false;
		} else if (th instanceof ApiException) {
			// ApiException and NetException show their own feedback and decide the result
			// themselves.
			handled = ((ApiException) th).handle(launcher);
		} else if (th instanceof NetException) {
			handled = ((NetException) th).handle(launcher);
		} else {
			handled = false;
		}

		return handled;
	}
}
