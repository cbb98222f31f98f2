package com.talrevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.talrevan.EB_ContentProvider.EB_Provider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EB_ContentProviderTest {
	@Test
	public void rowsGoInAndOutThroughTheUri() {
		Robolectric.setupContentProvider(EB_ContentProvider.class, "com.talrevan.EB_ContentProvider");
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		ContentValues values = new ContentValues();
		values.put(EB_Provider.XMPP_HOST, "127.0.0.1");
		Uri row = resolver.insert(EB_Provider.CONTENT_URI, values);
		assertTrue(row.toString().startsWith("content://com.talrevan.EB_ContentProvider/"));

		values.put(EB_Provider.XMPP_HOST, "10.0.0.1");
		assertEquals(1, resolver.update(EB_Provider.CONTENT_URI, values, EB_Provider.XMPP_HOST + "=?",
				new String[] { "127.0.0.1" }));
		Cursor c = resolver.query(EB_Provider.CONTENT_URI, new String[] { EB_Provider.XMPP_HOST }, null, null, null);
		assertTrue(c.moveToFirst());
		assertEquals("10.0.0.1", c.getString(0));
		c.close();
		c = resolver.query(EB_Provider.CONTENT_URI, null, EB_Provider.XMPP_HOST + "=?", new String[] { "10.0.0.1" }, null);
		assertEquals(1, c.getCount());
		c.close();

		assertEquals(1, resolver.delete(EB_Provider.CONTENT_URI, null, null));
		c = resolver.query(EB_Provider.CONTENT_URI, null, null, null, null);
		assertEquals(0, c.getCount());
		c.close();
	}
}
