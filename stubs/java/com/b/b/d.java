// Stands in for the rate dialog: app name, icon and stars, with buttons to rate, ask later or decline.
package com.b.b;

import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Collections;

public class d extends DialogFragment {
    /** The dialog's settings, handed to the constructor field by field. */
    public static class a_2 {
        public String a, b, p, q, r, s;
        public int c, d, e, f, g, h, i, j, k = -1, l, m, n, o;

        public a_2(String packageName, String appName) {
            a = packageName;
            b = appName;
        }
    }

    // a package name, b app name, c accent, e background and header text, f body text, j icon,
    // k rate button, l stars, n header background, o star count; d, g, h, i, m, p..s are only kept.
    final String a, b, p, q, r, s;
    final int c, d, e, f, g, h, i, j, k, l, m, n, o;

    public d(String a, String b, int c, int d, int e, int f, int g, int h, int i, int j, int k, int l,
             int m, int n, int o, String p, String q, String r, String s) {
        this.a = a; this.b = b; this.c = c; this.d = d; this.e = e; this.f = f; this.g = g;
        this.h = h; this.i = i; this.j = j; this.k = k; this.l = l; this.m = m; this.n = n;
        this.o = o; this.p = p; this.q = q; this.r = r; this.s = s;
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Context context = getActivity();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(e);

        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER_VERTICAL);
        header.setBackgroundColor(n);
        header.setPadding(24, 24, 24, 24);
        ImageView icon = new ImageView(context);
        icon.setImageResource(j);
        header.addView(icon, new LinearLayout.LayoutParams(96, 96));
        header.addView(text(context, b, e, 20));
        root.addView(header);

        root.addView(text(context, "If you enjoy " + b + ", please take a moment to rate it.", f, 16));
        root.addView(text(context, TextUtils.join("", Collections.nCopies(o, "\u2605")), l, 32));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        buttons.addView(button(context, "No thanks", c, "declined"));
        buttons.addView(button(context, "Later", c, null));
        Button rate = button(context, "Rate now", e, "rated");
        rate.setBackgroundColor(k);
        buttons.addView(rate);
        root.addView(buttons);
        return root;
    }

    private static TextView text(Context context, String value, int color, int sizeSp) {
        TextView view = new TextView(context);
        view.setText(value);
        view.setTextColor(color);
        view.setTextSize(sizeSp);
        view.setPadding(24, 16, 24, 16);
        return view;
    }

    /** A button that records its choice (null: ask again after more launches) and closes the dialog. */
    private Button button(final Context context, String label, int color, final String choice) {
        Button button = new Button(context);
        button.setText(label);
        button.setTextColor(color);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = com.b.b.e.prefs(context).edit();
                if (choice == null) {
                    editor.putInt("launches", 0);
                } else {
                    editor.putBoolean(choice, true);
                }
                editor.apply();
                if ("rated".equals(choice)) openStore(context);
                dismiss();
            }
        });
        return button;
    }

    private void openStore(Context context) {
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + a));
        if (market.resolveActivity(context.getPackageManager()) == null) {
            market = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + a));
        }
        context.startActivity(market);
    }
}
