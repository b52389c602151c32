// Stand-in for the maker's promotion library view: shows the promoted app's title and
// description, and a click opens the app's store page.
package com.dalsafen.systweakapppromotionlib;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class DalsafenAdView extends LinearLayout {

    public String packageName;
    public TextView titleText;
    public TextView descriptionText;

    public DalsafenAdView(Context context, String title, String packageName, String description) {
        super(context);
        this.packageName = packageName;
        setOrientation(VERTICAL);
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);

        titleText = new TextView(context);
        titleText.setText(title);
        titleText.setTypeface(Typeface.DEFAULT_BOLD);
        addView(titleText);

        descriptionText = new TextView(context);
        descriptionText.setText(description);
        addView(descriptionText);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                openStorePage();
            }
        });
    }

    public void openStorePage() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
    }
}
