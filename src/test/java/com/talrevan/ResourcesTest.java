package com.talrevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.Bitmap;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
    @Test
    public void welcomePageDecodesFromTheShippedDrawable() {
        Bitmap page = BitmapUtil.loadOneBitmapFromProcess(
                RuntimeEnvironment.getApplication().getResources(), R.drawable.boot1, 8);
        assertNotNull(page);
        assertEquals(16, page.getHeight() * 2);
    }
}
