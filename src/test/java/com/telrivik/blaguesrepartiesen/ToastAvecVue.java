/*
 * Robolectric shadow of Toast whose text overloads build a real toast view from the framework's
 * transient_notification layout, with the text placed in its android.R.id.message TextView, so
 * code that fetches toast.getView() finds a view to style. The resource-id overload resolves the
 * string and delegates to the CharSequence one.
 */
package com.telrivik.blaguesrepartiesen;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * The host's part: gives text toasts the framework view that Android gives apps targeting SDK 28,
 * which OptionActivity styles.
 */
@Implements(Toast.class)
public class ToastAvecVue extends ShadowToast {

    @Implementation
    protected static Toast makeText(Context context, CharSequence text, int duration) {
        // The layout is looked up by name at run time, since android.R does not expose
        // transient_notification as a constant.
        View vue = LayoutInflater.from(context).inflate(
                Resources.getSystem().getIdentifier("transient_notification", "layout", "android"), null);
        ((TextView) vue.findViewById(android.R.id.message)).setText(text);
        Toast toast = new Toast(context);
        toast.setView(vue);
        toast.setDuration(duration);
        toast.setText(text);
        return toast;
    }

    @Implementation
    protected static Toast makeText(Context context, int texte, int duration) {
        return makeText(context, context.getText(texte), duration);
    }
}
