/*
 * Robolectric tests for the link picker. A host activity asks SDCommonLinkDialogActivity for a
 * link, using either the built-in list or a JSON config. The test taps rows of the dialog's
 * expandable list or its sub-dialogs, and each callback call is recorded as a string in calls for
 * comparison. Router pages the picker opens are answered with BoostbusStandIn.handIn, and backend
 * answers come from Backend, which is reset before each test. Each tap runs the main looper
 * forward so results reach the callback before the check.
 */
package com.fenvolin.jalbelor.shop.decorated.ui.widget.link;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ExpandableListView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvolin.jalbelor.boostbus.api.BoostbusStandIn;
import com.fenvolin.jalbelor.network.Backend;
import com.fenvolin.jalbelor.shop.decorated.R;
import com.fenvolin.jalbelor.shop.decorated.ui.widget.link.dialog.sub_list.SubListDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The link picker as the editors open it: SDCommonLinkDialogActivity through the router, results to the callback. */
@RunWith(RobolectricTestRunner.class)
public class LinkPickerTest {
    /**
     * One group with one item: tapping it opens a paged card list, and the chosen card fills the
     * %s slots of resultString in the order of resultIdsKey, cardId then shopId.
     */
    private static final String CARDS = "{\"dialogConfig\":{\"title\":\"选择链接\"},\"firstTabList\":[{\"title\":\"会员\",\"showExpand\":true,"
            + "\"secondTabList\":[{\"title\":\"付费会员卡\",\"linkType\":\"22\",\"clickEvent\":{\"methodType\":\"paidCards\",\"isDismiss\":true,"
            + "\"resultString\":\"https://h5.storefront.example/m/mkt-h5-member-detail/index.html?cardId=%s&shopId=%s\",\"resultIdsKey\":\"cardId,shopId\"}}]}]}";
    /**
     * Entries read "click m/t", "success m/t data" or "cancel m/t data". A success entry adds true
     * or false for whether the extra holds card 3005, and adds nothing when the extra is null.
     */
    private final List<String> calls = new ArrayList<>();
    private final SDCommonLinkDialogActivity.LinkResultCallback recorder = new SDCommonLinkDialogActivity.LinkResultCallback() {
        public void onLinkClick(String m, String t, String data, Intent i) {
            calls.add("click " + m + "/" + t);
        }

        public void onLinkSuccess(String m, String t, String data, String extra, Intent i) {
            calls.add("success " + m + "/" + t + " " + data + (extra == null ? "" : " " + extra.contains("\"memberCardId\":3005")));
        }

        public void onLinkCancel(String m, String t, String data, Intent i) {
            calls.add("cancel " + m + "/" + t + " " + data);
        }
    };
    /**
     * Kept so that a test can check the picker finished after a choice.
     */
    private SDCommonLinkDialogActivity picker;

    @Before
    public void setUp() {
        Backend.reset();
        BoostbusStandIn.OPENED.clear();
    }

    private ExpandableListView open(String config) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // A null config shows the built-in list; otherwise the JSON config is used.
        if (config == null) SDCommonLinkDialogActivity.Companion.showDialog(host, recorder);
        else SDCommonLinkDialogActivity.Companion.openWithJsonArgs(host, config, recorder);
        // The picker is built from the intent the host started.
        picker = Robolectric.buildActivity(SDCommonLinkDialogActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // idleFor also moves the clock forward, so tasks posted with a delay of up to 300 ms run
        // before the dialog is searched.
        idle(300);
        return ShadowDialog.getLatestDialog().findViewById(R.id.common_link_expandable_list_view);
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void tap(ExpandableListView list, int group, int child) {
        // A negative child taps the group row itself: tap(list, 3, -1) opens the custom URL input,
        // while tap(list, 1, 4) taps the fifth item of group 1.
        long packed = child < 0 ? ExpandableListView.getPackedPositionForGroup(group) : ExpandableListView.getPackedPositionForChild(group, child);
        // The packed group/child position is turned into the flat row index that performItemClick
        // needs; that index depends on which groups are expanded.
        list.performItemClick(null, list.getFlatListPosition(packed), 0);
        idle(20);
    }

    /**
     * Returns the input dialog so that a test can check it stays open after rejected input.
     */
    private static Dialog enterUrl(String url) {
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.web_address_editor)).setText(url);
        d.findViewById(R.id.shopdec_dialog_add_link_positive).performClick();
        idle(20);
        return d;
    }

    private static String shopId() {
        return Backend.data().getJSONObject("shop").getString("id");
    }

    @Test
    public void choosesCustomUrlAndMemberCard() {
        ExpandableListView list = open(null);
        tap(list, 1, 4);
        // This item is locked: only a toast appears and no click reaches the callback, as the
        // later list shows.
        assertEquals("商城版功能，请升级后使用", ShadowToast.getTextOfLatestToast());
        tap(list, 3, -1);
        enterUrl("https://shop.example.com/a");
        assertEquals(Arrays.asList("click custom/4", "success custom/4 https://shop.example.com/a"), calls);
        // A successful choice finishes the picker.
        assertTrue(picker.isFinishing());

        calls.clear();
        tap(open(CARDS), 0, 0);
        RecyclerView cards = ShadowDialog.getLatestDialog().findViewById(R.id.sub_list_recycler);
        // The first page holds 20 cards.
        assertEquals(20, cards.getAdapter().getItemCount());
        // Robolectric does no layout on its own, so the list is measured and laid out by hand,
        // tall enough that row 2 has a view holder to click.
        cards.measure(0, 0);
        cards.layout(0, 0, 1080, 4000);
        cards.findViewHolderForAdapterPosition(2).itemView.performClick();
        idle(20);
        assertEquals(Arrays.asList("click paidCards/22", "success paidCards/22 https://h5.storefront.example/m/mkt-h5-member-detail/index.html?cardId=3005&shopId="
                + shopId() + " true"), calls);
    }

    @Test
    public void cardsArePagedAndClosingWithoutChoiceCancels() {
        tap(open(CARDS), 0, 0);
        SubListDialog<?> sub = (SubListDialog<?>) ShadowDialog.getLatestDialog();
        sub.onLoad(1);
        idle(20);
        // The expected count is the number of cards in the backend's 100-per-page answer, found by
        // splitting its text on memberCardId: a text with 25 cards splits into 26 pieces, giving
        // 25.
        assertEquals(Backend.call("promotion", "memberPromotionCard.seller.queryMemberPromotionCardList", "1.0",
                com.alibaba.fastjson.JSON.parseObject("{\"cardType\":2,\"bizType\":2,\"statusList\":[1,2],\"pageNum\":1,\"pageSize\":100}"))
                .toString().split("memberCardId").length - 1, sub.getAdapter().getItemCount());
        // Closing the card list without a choice reports cancel with null data, after the earlier
        // click.
        sub.cancel();
        idle(20);
        assertEquals(Arrays.asList("click paidCards/22", "cancel paidCards/22 null"), calls);

        calls.clear();
        open(null);
        ShadowDialog.getLatestDialog().findViewById(R.id.common_link_close_btn_fl).performClick();
        idle(20);
        // Closing the main list before any choice reports an empty method and type.
        assertEquals(Arrays.asList("cancel / null"), calls);
        assertTrue(SDCommonLinkDialogActivity.Companion.isCancelFromDialog(""));
        assertFalse(SDCommonLinkDialogActivity.Companion.isCancelFromDialog("goods"));
    }

    @Test
    public void pickerPagesAndDirectLinksMapToResults() {
        tap(open(null), 0, 0);
        BoostbusStandIn.Page goods = BoostbusStandIn.OPENED.get(BoostbusStandIn.OPENED.size() - 1);
        assertEquals("GMSelectGoodsPage", goods.alias);
        // The goods page's data extra reaches onLinkSuccess unchanged.
        BoostbusStandIn.handIn(goods, Activity.RESULT_OK, new Intent().putExtra("data", "[{\"itemID\":\"7\"}]"));
        tap(open(null), 2, 0);
        BoostbusStandIn.Page note = BoostbusStandIn.OPENED.get(BoostbusStandIn.OPENED.size() - 1);
        assertEquals("MNAddMyNoteLinkPage 1", note.alias + " " + note.extras.getString("use_all"));
        // A cancelled note page reports cancel diary/3 with null data.
        BoostbusStandIn.handIn(note, Activity.RESULT_CANCELED, null);
        // These two items give a link built from the shop id right away, with no page to answer.
        tap(open(null), 2, 1);
        tap(open(null), 1, 0);
        assertEquals(Arrays.asList("click goods/1", "success goods/1 [{\"itemID\":\"7\"}]", "click diary/3", "cancel diary/3 null",
                "click direct/17", "success direct/17 https://h5.storefront.example/m/fxfans/shop-mall.html#/" + shopId() + "/fans-recruit-v2",
                "click direct/18", "success direct/18 https://h5.storefront.example/m/mkt-h5-member-detail/index.html?shopId=" + shopId()), calls);
    }

    @Test
    public void customUrlMustBeAcceptedByTheServer() {
        tap(open(null), 3, -1);
        // Blank input is refused with a toast and the dialog stays open.
        assertTrue(enterUrl("  ").isShowing());
        assertEquals("请输入链接地址", ShadowToast.getTextOfLatestToast());
        // Text that is not a link is refused with a format toast, and the dialog stays open.
        assertTrue(enterUrl("shop page").isShowing());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("链接格式不正确"));
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.shopdec_dialog_add_link_negative).performClick();
        idle(20);
        // Only one click is recorded for the two tries, because it comes from the group tap and
        // not from each submit; the negative button then reports the cancel.
        assertEquals(Arrays.asList("click custom/4", "cancel custom/4 null"), calls);
    }
}
