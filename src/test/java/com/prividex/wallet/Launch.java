package com.prividex.wallet;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start, in place of the Android host: `mvn -q test -Dtest=Launch [-DofferId=...] [-DofferType=...]`.
 * Starts MainActivity with the given extras, lets the main looper run, prints what shows and
 * writes a picture of the window to target/launch.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void launch() throws Exception {
        MainActivity activity = MainActivityTest.start(System.getProperty("offerId"), System.getProperty("offerType"));

        for (View view : new View[]{activity.mainLayout, activity.coverLayout, activity.progressBar}) {
            System.out.println(activity.getResources().getResourceEntryName(view.getId()) + ": "
                    + (view.isShown() ? "visible" : "not visible"));
        }
        System.out.println("tabs: " + activity.leftTitle.getText() + " | " + activity.rightTitle.getText());
        if (activity.mainLayout.isShown()) {
            int page = activity.viewPager.getCurrentItem();
            RecyclerView list = (RecyclerView) activity.getSupportFragmentManager().getFragments().get(page).getView();
            System.out.println("page " + page + " (" + (page == 0 ? activity.leftTitle : activity.rightTitle).getText() + "):");
            RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
            for (int i = 0; i < adapter.getItemCount(); i++) {
                RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
                adapter.bindViewHolder(holder, i);
                System.out.println("  " + text(holder, R.id.coinName) + "  " + text(holder, R.id.countryName)
                        + "  " + text(holder, R.id.coinNum));
            }
        }
        if (activity.isFinishing()) {
            Intent data = shadowOf(activity).getResultIntent();
            Bundle extras = data == null ? null : data.getExtras();
            System.out.println("finished with result code " + shadowOf(activity).getResultCode()
                    + (extras == null ? "" : ", extras " + extras));
        }

        View window = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/launch.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: target/launch.png");
    }

    private static CharSequence text(RecyclerView.ViewHolder holder, int id) {
        return ((TextView) holder.itemView.findViewById(id)).getText();
    }
}
