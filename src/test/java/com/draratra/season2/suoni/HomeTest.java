/*
 * Robolectric tests of the Index home screen, with Shop.start given product classes 3 and 5 and
 * news items 8 and 9. They check the news title and product page, that a class cell opens Prod
 * with its classid, and that the store page follows a Shop.fix location while getPos toggles its
 * label. They also check that tabs and the news title open their screens, that Enter or the search
 * key opens Pro with the keys, that pshow opens Pshow1 with the stored memid, and that the first
 * back press only warns.
 */
package com.draratra.season2.suoni;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.draratra.season2.suoni.news.News;
import com.draratra.season2.suoni.news.Nshow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private Index index;

    @Before
    public void setUp() throws Exception {
        Shop.start("insert into proclass (id, name) values (3, '手机'), (5, '耳机')",
                "insert into news (id, title) values (8, '旧闻'), (9, '新品上市')");
    }

    /**
     * Waits until the class grid has an adapter and the news title has text, so every test starts
     * with both already shown.
     */
    private void startHome() throws InterruptedException {
        index = Robolectric.buildActivity(Index.class).setup().get();
        GridView grid = index.findViewById(R.id.indexProClass);
        TextView title = index.findViewById(R.id.newstitle);
        Shop.waitFor(() -> grid.getAdapter() != null && title.getText().length() > 0);
    }

    /**
     * Each call removes the next started intent, so calls see intents in start order and null once
     * none are left.
     */
    private Intent next() {
        return shadowOf(index).getNextStartedActivity();
    }

    @Test
    public void homeShowsNewestNewsAndClassesAndATapOpensTheClass() throws Exception {
        startHome();
        // The title of news 9 is expected, not news 8.
        assertEquals("新品上市", ((TextView) index.findViewById(R.id.newstitle)).getText().toString());
        assertEquals("http://www.appshop.example/android/indexpro.php", Shop.url(index.findViewById(R.id.webview1)));
        GridView grid = index.findViewById(R.id.indexProClass);
        // One cell for each of the two classes handed to Shop.start.
        assertEquals(2, grid.getAdapter().getCount());
        // Position 1 holds class 5, so clicking its cell must put classid 5 into the Prod intent.
        View cell = grid.getAdapter().getView(1, null, grid);
        assertEquals("耳机", ((TextView) cell).getText().toString());
        cell.performClick();
        Intent intent = next();
        assertEquals(Prod.class.getName(), intent.getComponent().getClassName());
        assertEquals(5, intent.getIntExtra("classid", 0));
    }

    @Test
    public void nearbyStoresFollowTheFixAndGetPosToggles() throws Exception {
        // Given before the activity is built, so the first store load already carries lat 31.5 and
        // lng 120.25 in its query.
        Shop.fix(31.5, 120.25);
        startHome();
        WebView stores = index.findViewById(R.id.webview);
        assertEquals("http://www.appshop.example/android/store.php?lat=31.5&lng=120.25", Shop.url(stores));
        Button getPos = index.findViewById(R.id.getPos);
        assertEquals(index.getString(R.string.startlocation), getPos.getText().toString());
        // Blanking the page lets the wait below detect that the store page was loaded again after
        // getPos.
        stores.loadUrl("about:blank");
        // The first tap switches the label to the stop text and reloads stores; the second tap
        // switches it back to the start text.
        getPos.performClick();
        assertEquals(index.getString(R.string.stoplocation), getPos.getText().toString());
        Shop.waitFor(() -> Shop.url(stores).contains("store.php"));
        getPos.performClick();
        assertEquals(index.getString(R.string.startlocation), getPos.getText().toString());
    }

    @Test
    public void tabsAndNewsOpenTheirScreens() throws Exception {
        startHome();
        // views and screens are paired by index; storeMore also opens Pro.
        int[] views = {R.id.mem, R.id.md, R.id.pro, R.id.cart, R.id.news, R.id.storeMore, R.id.nshow};
        Class<?>[] screens = {Mem.class, Md.class, Pro.class, MyCart.class, News.class, Pro.class, Nshow.class};
        Intent intent = null;
        for (int i = 0; i < views.length; i++) {
            index.findViewById(views[i]).performClick();
            intent = next();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
        }
        // intent now holds the last start, from nshow, which carries id 9, the news item whose
        // title is shown.
        assertEquals(9, intent.getIntExtra("id", 0));
    }

    @Test
    public void enterInKeysSearchesProducts() throws Exception {
        startHome();
        // memid 4 is stored before searching, so the Pro page address should carry memid=4.
        index.getSharedPreferences("userinfo", 0).edit().putInt("memid", 4).commit();
        EditText keys = index.findViewById(R.id.keys);
        keys.setText("耳机");
        // Clears earlier starts so next() sees only what the key events start.
        shadowOf(index).clearNextStartedActivities();
        // Both the down and up events are sent, and the assertNull below shows the pair starts
        // only one activity.
        keys.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        keys.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        Intent intent = next();
        assertEquals("耳机", intent.getStringExtra("keys"));
        assertNull(next());
        Pro pro = Robolectric.buildActivity(Pro.class, intent).setup().get();
        // The keys extra appears percent-encoded in the query, after memid.
        assertEquals("http://www.shop.example/android/p.php?memid=4&keys=%E8%80%B3%E6%9C%BA", Shop.url(pro.findViewById(R.id.pwebview)));
    }

    @Test
    public void searchKeyOfTheKeyboardSearchesProducts() throws Exception {
        startHome();
        EditText keys = index.findViewById(R.id.keys);
        keys.setText("耳机");
        // The keyboard search action must start the same search as Enter does.
        keys.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("耳机", next().getStringExtra("keys"));
    }

    @Test
    public void pageBridgeOpensProductDetail() throws Exception {
        startHome();
        index.getSharedPreferences("userinfo", 0).edit().putInt("memid", 4).commit();
        // Called directly, the way a page script would call it, with id 7. The Pshow1 address then
        // carries id 7 and the stored memid 4.
        index.pshow(7);
        Intent intent = next();
        assertEquals(Pshow1.class.getName(), intent.getComponent().getClassName());
        Pshow1 detail = Robolectric.buildActivity(Pshow1.class, intent).setup().get();
        assertEquals("http://www.shop.example/android/pShow1.php?id=7&memid=4", Shop.url(detail.findViewById(R.id.pshowView)));
    }

    @Test
    public void firstBackOnlyWarns() throws Exception {
        startHome();
        // One back press only shows the warning toast and leaves Index open.
        index.onBackPressed();
        assertEquals("再按一次退出成功", ShadowToast.getTextOfLatestToast());
        assertFalse(index.isFinishing());
    }
}
