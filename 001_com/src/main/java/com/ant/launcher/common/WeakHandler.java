/*
 * Handler that holds its owner only through a weak reference, so pending messages do not keep the
 * owner alive. getOwner returns null when no owner was set, when the owner has been collected,
 * when an Activity owner is finishing or when a View owner is not attached to a window. Callers
 * must check for null each time they use it.
 */
package com.ant.launcher.common;

import android.app.Activity;
import android.os.Handler;
import android.view.View;

import com.ant.util.Logger;

import java.lang.ref.WeakReference;

public class WeakHandler<T> extends Handler {
    private WeakReference<T> ownerRef;
    public void setOwner(T owner) {
        ownerRef = new WeakReference<T>(owner);
    }

    @SuppressWarnings({"ConstantConditions", "unchecked"})
    public T getOwner() {
        T owner = null;
        Logger.error("====1===getOwner="+ownerRef);
        if (ownerRef != null) {
            owner = ownerRef.get();
            Logger.error("====2===getOwner="+owner);
            if (owner instanceof Activity) {
                Activity activity = (Activity) owner;
                Logger.error("=======getOwner============="+activity.isFinishing());
                if (activity.isFinishing()) {
                    owner = null;
                }
            }else if(owner instanceof View){
                if(!((View)owner).isAttachedToWindow()){
                     owner=null;
                }
            }
        }
        return owner;
    }
}
