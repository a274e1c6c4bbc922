/*
 * Drives the app's whole start under Robolectric with native graphics, with HTTP traffic routed
 * through a local stub server on port 8765. It launches the splash activity, polls until the
 * splash starts its next activity, and builds the home activity from that intent. Then it prints
 * every card's texts by binding each adapter item and saves a PNG of the decor view. The server is
 * stopped in finally, also when the splash never hands over.
 */
package com.bratetix;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bratetix.activity.HomeActivity;
import com.bratetix.activity.SplashScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start under Robolectric (not a test: run it with -Dtest=AppStart). It launches the
 * splash screen as the launcher does, lets it hand over to the home screen, prints what the home
 * screen shows and writes target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Fixed port, so 8765 must be free; the proxy properties below send the app's HTTP
        // connections through this server.
        StubServer server = new StubServer(new File("target")).start(8765);
        System.setProperty("http.proxyHost", "localhost");
        System.setProperty("http.proxyPort", "8765");
        try {
            // Same action and category as a launcher start, so the splash sees an ordinary launch.
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
            ActivityController<SplashScreenActivity> splash =
                    Robolectric.buildActivity(SplashScreenActivity.class, launch).setup();
            Intent next = null;
            // Up to 100 rounds, each sleeping 50 ms of real time for background threads and then
            // running 100 ms of main-looper time: about 5 s real and 10 s simulated in all.
            for (int i = 0; i < 100 && next == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
                next = shadowOf(splash.get()).getNextStartedActivity();
            }
            // Stops here rather than building the home screen from a null intent.
            if (next == null) throw new IllegalStateException("the splash screen did not hand over");

            // Built from the intent the splash started, so the splash's extras reach the home
            // screen.
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
            // Runs main-thread work scheduled within the next 2 s before the screen is read.
            shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
            System.out.println("Home screen: " + home.getTitle());
            RecyclerView cards = (RecyclerView) home.findViewById(com.bratetix.englishgrammar.R.id.contentRecycler);
            RecyclerView.Adapter adapter = cards.getAdapter();
            // Binds each item itself instead of reading the RecyclerView's children, so cards
            // outside the visible area are printed too.
            for (int i = 0; i < adapter.getItemCount(); i++) {
                RecyclerView.ViewHolder holder = adapter.createViewHolder(cards, adapter.getItemViewType(i));
                adapter.bindViewHolder(holder, i);
                System.out.println("Card " + (i + 1) + ":");
                printTexts(holder.itemView, "   ");
            }

            View root = home.getWindow().getDecorView();
            // Uses the decor view's laid-out size; a zero width or height would make createBitmap
            // throw.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File("target/home.png");
            FileOutputStream out = new FileOutputStream(png);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            System.out.println("Picture of the home screen: " + png.getPath());
        } finally {
            server.stop();
        }
    }

    /**
     * Depth-first walk that prints each TextView's text on its own line with the same prefix at
     * every depth; other leaf views print nothing.
     */
    private static void printTexts(View view, String prefix) {
        if (view instanceof TextView) {
            System.out.println(prefix + " " + ((TextView) view).getText());
        } else if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i), prefix);
        }
    }
}
