/*
 * Robolectric tests of the detail page opened from a pushed notification. Before each test the
 * cached holder is dropped, the config is fetched from the stub ad server and both ads are pushed.
 * tap builds the page from the notification's saved content intent, cancelling the notification
 * first as its auto-cancel would, and waits for the page's background work. The tests check the
 * text shown, the icon cache, the gallery, the remarks that expand and collapse, the reported
 * events, and downloads into wap3 on external storage with the installer offered.
 */
package com.elmefen.psj;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.veltavan.kungfuTwo.R;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class Detail_PageTest {
	/**
	 * Ad 101's description from the stub server: the page shows its first 59 characters as remarks
	 * and the rest in remarks2Text once expanded.
	 */
	private static final String REMARKS = "在星球上开一座农场：种下种子，浇水施肥，收获果实，再用收成换来新的土地和动物。\n      每天登录都有礼物，和朋友一起经营，看谁的农场最大最热闹。";

	private final Application app = RuntimeEnvironment.getApplication();
	private final NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	private final ShadowNotificationManager notifications = shadowOf(manager);

	@BeforeClass
	public static void startAdServer() throws Exception {
		Sdk.startAdServer();
	}

	@AfterClass
	public static void stopAdServer() throws Exception {
		Sdk.stopAdServer();
	}

	@Before
	public void pushTheAds() throws Exception {
		AppCache.getInstance().setAppHolder(null);
		Sdk.fetch();
		Sdk.push(app);
	}

	/** Taps the ad's notification, which its auto-cancel removes. */
	private Detail_Page tap(int adId) {
		Intent intent = shadowOf(notifications.getNotification(adId).contentIntent).getSavedIntent();
		// Cancelled before the page opens, so any notification found under this id afterwards was
		// posted again after the tap.
		manager.cancel(adId);
		Detail_Page page = Robolectric.buildActivity(Detail_Page.class, intent).setup().get();
		// Waits for the page's background loading and event reports before the checks.
		Sdk.await();
		return page;
	}

	private static String text(Detail_Page page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	@Test
	public void tappingAPushedAdShowsItsDetails() {
		Detail_Page page = tap(101);
		// The page puts a label before the size and MB after it, so size 12.5 shows as the label
		// followed by 12.5MB.
		assertEquals("大小：12.5MB", text(page, R.id.elmefen_detail_page_name));
		assertEquals("版本：1.2.0", text(page, R.id.elmefen_detail_page_slogans));
		assertEquals("休闲", text(page, R.id.elmefen_detail_page_tag));
		assertEquals(REMARKS.substring(0, 59), text(page, R.id.elmefen_detail_page_remarks));
		// The download count is not fixed, so only its form is checked: the label, then digits,
		// then the unit.
		assertTrue(text(page, R.id.elmefen_detail_page_download).matches("下载：\\d+次"));
		assertNotNull(page.loadedBitmap);
		assertSame(page.loadedBitmap, ((BitmapDrawable) page.topImage.getDrawable()).getBitmap());
		assertEquals(2, page.gallery.getAdapter().getCount());
		// Opening the page reports event type 2 for ad 101.
		assertTrue(Sdk.requests.contains("GET /event?type=2&from=1&adid=101"));
		assertNotNull(notifications.getNotification(101));

		// The second tap must not fetch the icon again, so the request count for it stays the
		// same.
		int iconRequests = requestsFor("GET /icon1.png");
		tap(101);
		assertEquals("the icon comes from the cache", iconRequests, requestsFor("GET /icon1.png"));

		// The back view finishes the page.
		page.findViewById(R.id.elmefen_detail_page_fanhui).performClick();
		assertTrue(page.isFinishing());
	}

	private static int requestsFor(String line) {
		int n = 0;
		for (String request : Sdk.requests) {
			// Counts exact matches of the request line, since the same request can be logged more
			// than once.
			n += request.equals(line) ? 1 : 0;
		}
		return n;
	}

	@Test
	public void anAdWithoutTagOrLogosOpens() throws Exception {
		Detail_Page page = tap(102);
		// Ad 102's tag is the text null, and the page shows it as empty.
		assertEquals("", text(page, R.id.elmefen_detail_page_tag));
		assertEquals("安静的象棋。", text(page, R.id.elmefen_detail_page_remarks));
		// Without logos, the gallery holds a single picture.
		assertEquals(1, page.gallery.getAdapter().getCount());
		assertNotNull(page.loadedBitmap);

		page.findViewById(R.id.elmefen_detail_page_download_button).performClick();
		Sdk.await();
		// The file is saved as appName.apk in wap3 on external storage, even though the download
		// URL has a slash in its query.
		assertTrue("a slash in the query", new File(Environment.getExternalStorageDirectory().getCanonicalPath() + "/wap3/", "Quiet Chess.apk").exists());
		// A page started with no extras still opens; the size is then blank between the label and
		// MB.
		assertEquals("a page without extras", "大小： MB", text(Robolectric.buildActivity(Detail_Page.class).setup().get(), R.id.elmefen_detail_page_name));
	}

	private static void assertExpanded(Detail_Page page, boolean expanded) {
		View iconOn = page.findViewById(R.id.elmefen_detail_page_icon_on);
		assertEquals(expanded, page.remarks2Text.getVisibility() == View.VISIBLE);
		assertEquals(expanded, iconOn.getVisibility() == View.VISIBLE);
		// While collapsed, the on icon's tag is View.GONE; while expanded, the tag is null.
		assertEquals(expanded ? null : (Object) View.GONE, iconOn.getTag());
		assertEquals(!expanded, page.findViewById(R.id.elmefen_detail_page_icon_off).getVisibility() == View.VISIBLE);
	}

	@Test
	public void theRemarksExpandAndCollapse() {
		Detail_Page page = tap(101);
		assertExpanded(page, false);
		// The off icon expands the remarks, and the on icon collapses them again.
		page.findViewById(R.id.elmefen_detail_page_icon_off).performClick();
		assertExpanded(page, true);
		assertEquals(REMARKS.substring(59), page.remarks2Text.getText().toString());
		page.findViewById(R.id.elmefen_detail_page_icon_on).performClick();
		assertExpanded(page, false);
		// Tapping the text toggles the state in both directions.
		page.findViewById(R.id.elmefen_detail_page_text).performClick();
		assertExpanded(page, true);
		page.findViewById(R.id.elmefen_detail_page_text).performClick();
		assertExpanded(page, false);
	}

	@Test
	public void theDownloadButtonFetchesTheAppAndOffersTheInstaller() throws Exception {
		Detail_Page page = tap(101);
		File apk = new File(Environment.getExternalStorageDirectory().getCanonicalPath() + "/wap3/", "Star Farm.apk");
		// With the URL already pending, the button's addDownload returns at once, so no file is
		// written.
		Detail_Page.getPendingUrls().add(page.downloadUrl);
		page.findViewById(R.id.elmefen_detail_page_download_button).performClick();
		Sdk.await();
		assertFalse("a download already under way is not started again", apk.exists());

		// Once the set is cleared, the same click downloads.
		Detail_Page.getPendingUrls().clear();
		page.findViewById(R.id.elmefen_detail_page_download_button).performClick();
		Sdk.await();
		// The saved file must match the stub server's sample byte for byte.
		assertArrayEquals(Files.readAllBytes(Paths.get("stubs/adserver/sample/app1.apk")), Files.readAllBytes(apk.toPath()));
		// Notification 101 now carries the install intent, which replaced the pushed ad's intent
		// under the same id.
		Intent install = shadowOf(notifications.getNotification(101).contentIntent).getSavedIntent();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.fromFile(apk), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The download click reports event type 3 for ad 101.
		assertTrue(Sdk.requests.contains("GET /event?type=3&from=1&adid=101"));
		// The finally block removed the URL once the download ended.
		assertTrue(Detail_Page.getPendingUrls().isEmpty());
	}
}
