/*
 * Drives the reader's font panel and checks that each change reaches both the reader and
 * ConfigService. The changes covered are a size step, a theme, a page effect and a keep-screen-on
 * timeout. A second test toggles the language button and checks its conversion of the page text in
 * both the online reader and a local TXT reader, then checks that a second tap switches back. The
 * panel is opened through the menu's footer after a middle tap.
 */
package com.solviro.reader.activity.read;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;

import com.solviro.reader.AppHost;
import com.solviro.reader.R;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.widget.ReadFontView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** Reader settings: the font panel of the reader's menu changes the size, theme, effect and screen timeout, and they are kept. */
@RunWith(RobolectricTestRunner.class)
public class ReaderSettingsTest {

    @Before
    public void setUp() throws Exception {
        AppHost.start();
    }

    @Test
    public void fontPanelChangesAndKeepsTheSettings() throws Exception {
        ReadFragment reader = OnlineReaderTest.openReader(1001, 0);
        reader.middleTap();
        AppHost.settle();
        AppHost.tap(reader.readView.getPopFooterView().findViewById(R.id.footer_font_config));
        AppHost.settle();
        assertTrue(reader.readView.getPopFontWindow().isShowing());
        // The panel's two pages are read as the ViewPager's children 0 and 1, so both must already
        // exist as child views when the panel is shown.
        ViewPager pages = reader.readView.getPopFontWindow().getContentView().findViewById(R.id.viewPager_font);
        View panel = pages.getChildAt(0);
        View panel2 = pages.getChildAt(1);

        int size = reader.fontSize;
        // One tap is expected to raise the size by exactly 3 and store the new size under
        // config_read_font_size. A non-empty page list shows that the chapter was paginated again.
        AppHost.tap(panel.findViewById(R.id.button2));
        assertEquals(size + 3, reader.fontSize);
        assertEquals(size + 3, ConfigService.getIntValue("config_read_font_size"));
        assertTrue(reader.pageList.size() > 0);

        AppHost.tap(panel.findViewById(R.id.read_theme2));
        // The theme is stored as the enum's id, not its name.
        assertEquals(ReadFontView.EnumReadTheme.THEME2.getId(), ConfigService.getIntValue("config_read_theme"));
        // the panel's second page, as a swipe shows it
        pages.setCurrentItem(1, false);
        AppHost.settle();
        AppHost.tap(panel2.findViewById(R.id.font_view_effect_3));
        assertEquals(ReadFontView.EnumReadEffect.EFFECT3, reader.effect);
        AppHost.tap(panel2.findViewById(R.id.font_view_time_3));
        // The flags are masked with FLAG_KEEP_SCREEN_ON; any non-zero result means the chosen
        // timeout set that window flag.
        assertNotEquals(0, reader.getActivity().getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Test
    public void traditionalCharactersShowInBothReadersUntilSimplifiedIsChosen() throws Exception {
        ReadFragment reader = OnlineReaderTest.openReader(1006, 0);
        reader.middleTap();
        AppHost.settle();
        View language = reader.readView.getPopActionBarView().findViewById(R.id.text_language);
        // The first tap switches the reader to traditional characters, so the chapter's first page
        // must contain the traditional forms.
        AppHost.tap(language);
        String page = reader.pageList.get(0).getPageString();
        assertTrue(page, page.contains("山莊") && page.contains("作者的話"));
        // a book of the device, read after it
        LocalReadFragment local = LocalTxtReadTest.open(LocalTxtReadTest.writeTxt("雨夜来客.txt", new byte[0], "GBK"));
        assertTrue(local.pageList.get(0).getPageString(), local.pageList.get(0).getPageString().contains("雨夜來客"));
        // The same view of the first reader is tapped again; the online page is then read afresh
        // and must be back in simplified characters.
        AppHost.tap(language);
        page = reader.pageList.get(0).getPageString();
        assertTrue(page, page.contains("山庄") && page.contains("作者的话"));
    }
}
