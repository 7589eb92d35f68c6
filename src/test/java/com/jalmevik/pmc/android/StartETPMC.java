package com.jalmevik.pmc.android;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts ETPMC under Robolectric, its host here, as a launcher would, and shows its first screen:
 * each view with its id and text, and a picture of it in target/etpmc.png. Not part of the tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartETPMC
{
	@Test
	public void start() throws Exception
	{
		// The decor view is drawn, so the picture holds the whole window, not just the content.
		View screen = Robolectric.buildActivity(ETPMC.class).setup().get().getWindow().getDecorView();
		show(screen.findViewById(android.R.id.content), "");
		// Real pixels need the NATIVE graphics mode set on the class; target/ must already exist
		// or opening the file fails.
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		try (FileOutputStream out = new FileOutputStream("target/etpmc.png"))
		{
			// PNG is lossless, so the quality argument is ignored.
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	private static void show(View view, String indent)
	{
		System.out.println(indent + view.getClass().getSimpleName()
				+ (view.getId() == View.NO_ID ? "" : " " + view.getResources().getResourceEntryName(view.getId()))
				+ (view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : ""));
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				show(((ViewGroup) view).getChildAt(i), indent + "  ");
	}
}
