/*
 * Exercises the IMO assistant end to end: the owner signs in, opens it with the fa button, and
 * works through content writing and store reviews against the test server. Answers and review
 * replies arrive over a socket at their own time. For that reason waitUntil polls screen texts
 * until a deadline instead of asserting right after a tap. Results are checked on screen, in the
 * store's genai_messages and genai_reviews, in the clipboard, in intents started for other apps
 * and in a saved image file. openAssistant and writeReview are the shared starting paths.
 */
package assistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.norrevik.fabimanager.activities.CateIMOActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.function.BooleanSupplier;

import host.AppTest;
import server.Json;

/** The IMO assistant, from the dashboard's assistant button: content writing and store reviews. */
public class AssistantTest extends AppTest {

    /**
     * The owner account shows the fa button; assistantButtonOnlyWithGenAiAccess checks that the
     * manager account does not.
     */
    private void openAssistant() {
        signIn("owner@fabi.test", "owner123");
        host.tapId("fa");
    }

    /** Settles until the condition holds: socket pushes arrive on their own time. */
    private void waitUntil(String what, BooleanSupplier condition) {
        // Six seconds of wall-clock time bound the wait. Each pass settles first, then checks,
        // then sleeps 50 ms, so a condition already true after one settle returns at once.
        long end = System.currentTimeMillis() + 6000;
        while (true) {
            host.settle();
            if (condition.getAsBoolean()) {
                return;
            }
            // On timeout the message lists the shown texts, to tell what arrived instead.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("waited in vain for " + what + ": " + host.texts());
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // The interrupt flag is set again rather than lost, and polling goes on until the
                // condition holds or time runs out.
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Matches a part of any one text, while assertShown needs a whole text to be equal.
     */
    private boolean shownContaining(String part) {
        for (String t : host.texts()) {
            if (t.contains(part)) {
                return true;
            }
        }
        return false;
    }

    private void assertShown(String text) {
        assertTrue(text + " not in " + host.texts(), host.texts().contains(text));
    }

    /**
     * host.view reports a missing view with an AssertionError, so catching it turns absence into
     * false.
     */
    private boolean isShown(String idName) {
        try {
            host.view(idName);
            return true;
        } catch (AssertionError notShown) {
            return false;
        }
    }

    /**
     * Returns null when no toast was shown, where Screens.toast returns an empty string; the text
     * is read from the toast view's text id.
     */
    private static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(com.norrevik.fabimanager.R.id.text)).getText().toString();
    }

    /** Clicks without settling, so that an intent for another app can be read before the host drops it. */
    private Intent clickForIntent(View v) {
        // Robolectric's getNextStartedActivity takes the intent off the queue, so each click's
        // intent is read once, right after that click.
        v.performClick();
        Intent intent = shadowOf(host.activity()).getNextStartedActivity();
        host.settle();
        return intent;
    }

    private void tapListRow(String text) {
        View v = host.text(text);
        // Climbs from the matched text up to the view that is a direct child of an AdapterView,
        // which is the row; the text must sit inside such a list.
        while (!(v.getParent() instanceof AdapterView)) {
            v = (View) v.getParent();
        }
        AdapterView<?> list = (AdapterView<?>) v.getParent();
        // The row's position comes from the list, and performItemClick runs the list's item
        // listener as a user tap would.
        int position = list.getPositionForView(v);
        list.performItemClick(v, position, list.getItemIdAtPosition(position));
        host.settle();
    }

    /** In the writing dialog's category list: the group (when not yet open) and the subcategory. */
    private void pickCategory(String group, String subcategory) {
        if (group != null) {
            tapListRow(group);
        }
        host.tapText(subcategory);
    }

    private List<JsonObject> messagesOf(String user) {
        // Read under the store's lock, as the socket-driven server may write while the test reads.
        synchronized (host.server.store()) {
            return host.server.store().where("genai_messages", m -> user.equals(Json.str(m, "user_uid")));
        }
    }

    @Test
    public void homeTilesOpenWritingAndReviewsAndTellTheRestIsComing() {
        openAssistant();
        assertEquals(CateIMOActivity.class, host.activity().getClass());
        host.tapId("supports_data_analysis");
        assertEquals("Tính năng đang trong quá trình phát triển", toast());
        // Resetting keeps the second check from passing on the first toast.
        ShadowToast.reset();
        host.tapId("support_providing");
        assertEquals("Tính năng đang trong quá trình phát triển", toast());

        host.tapId("support_writing");
        // The writing screen opens with TYPE 3; reviews use 5, a store profile 6 and an image 4.
        assertEquals(3, host.activity().getIntent().getIntExtra("TYPE", 0));
        assertTrue(shownContaining("Thực đơn mùa đông đã có mặt tại Phở Norr Quận 1"));
        host.back();
        host.tapId("support_review");
        assertEquals(5, host.activity().getIntent().getIntExtra("TYPE", 0));
        assertShown("Phở Norr Quận 1");
    }

    @Test
    public void assistantButtonOnlyWithGenAiAccess() {
        signIn("manager@fabi.test", "manager123");
        assertShown("Xem thêm báo cáo");
        // The message names the reason when the button is found.
        assertFalse("no assistant button without genai_access", isShown("fa"));
    }

    @Test
    public void askedContentArrivesThroughTheSocketAndIsCopiedSharedAndItsImageSaved() throws Exception {
        openAssistant();
        host.tapId("support_writing");
        host.tapId("new_message");
        pickCategory(null, "Bài đăng Facebook");
        assertShown("Mạng xã hội");
        host.type("content", "Giảm 15% phở gà cuối tuần");
        host.tapId("save");
        // The answer repeats the store name and the asked text.
        waitUntil("the answer", () -> shownContaining("Phở Norr Quận 1 gửi bạn: Giảm 15% phở gà cuối tuần!"));
        assertShown("Bài đăng Facebook (Mạng xã hội): Giảm 15% phở gà cuối tuần");
        List<JsonObject> mine = messagesOf("user-owner");
        // Two messages exist before asking, as the next test checks, so one ask brings the count
        // to four; the fourth, by where's order, is the BOT's answer.
        assertEquals(4, mine.size());
        String answer = Json.str(mine.get(3), "content");
        assertEquals("BOT", Json.str(mine.get(3), "role"));

        host.tap(host.view("copy"));
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(answer, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Đã sao chép", toast());
        // Sharing goes through a chooser whose EXTRA_INTENT holds the ACTION_SEND carrying the
        // answer.
        Intent share = clickForIntent(host.view("share"));
        Intent sent = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals(answer, sent.getStringExtra(Intent.EXTRA_TEXT));

        host.tapId("list_image1");
        assertEquals(4, host.activity().getIntent().getIntExtra("TYPE", 0));
        // The image screen is turned before it is saved, and keeps its image.
        host.rotate();
        host.tapId("download");
        // The first download only asks for READ_MEDIA_IMAGES; once it is granted, the second one
        // writes the file.
        assertEquals(Manifest.permission.READ_MEDIA_IMAGES,
                shadowOf(host.activity()).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        host.tapId("download");
        // The image is saved under Pictures in an IMOImages folder.
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "IMOImages/Image-PHO01.jpg");
        assertTrue(saved + " saved", saved.isFile());
        byte[] jpeg = Files.readAllBytes(saved.toPath());
        // FF D8 is the JPEG start-of-image marker, so the saved file holds JPEG data.
        assertEquals((byte) 0xFF, jpeg[0]);
        assertEquals((byte) 0xD8, jpeg[1]);
    }

    @Test
    public void categoryCanBeChangedBeforeAskingAndNothingIsSentWithoutText() {
        openAssistant();
        host.tapId("support_writing");
        host.tapId("new_message");
        pickCategory(null, "Chú thích Instagram");
        assertShown("Mạng xã hội");
        // linearLayout32 reopens the category choice; this time the group is tapped because a
        // different group is wanted.
        host.tapId("linearLayout32");
        pickCategory("Thông báo chương trình ưu đãi", "Tin nhắn SMS");
        assertShown("Khuyến mãi");
        assertShown("Tin nhắn ngắn gửi khách quen");
        host.tapId("save");
        // Saving with no text leaves the form showing.
        assertShown("Tin nhắn ngắn gửi khách quen");
        // Still the two messages from before, so the empty ask wrote nothing.
        assertEquals("nothing asked without text", 2, messagesOf("user-owner").size());

        host.type("content", "Tặng trà đá cho khách quen");
        host.tapId("save");
        waitUntil("the answer", () -> shownContaining("Tin nhắn SMS – Khuyến mãi"));
        assertShown("Tin nhắn SMS (Khuyến mãi): Tặng trà đá cho khách quen");
    }

    @Test
    public void campaignSuggestionOffersRunningCampaignsAndTheAnswerTellsOfIt() {
        openAssistant();
        host.tapId("support_writing");
        host.tapId("new_message");
        pickCategory("Thông báo chương trình ưu đãi", "Ưu đãi MoMo");
        host.tapId("suggest");
        // Campaign dates show as dd-MM-yyyy. The running campaign spans five days ago to 25 days
        // ahead. One not running now and one of another brand must not be offered.
        DateTimeFormatter day = DateTimeFormatter.ofPattern("dd-MM-yyyy");
        LocalDate today = LocalDate.now();
        assertTrue(shownContaining("Giảm 20% mùa đông Từ: " + today.minusDays(5).format(day)
                + " Đến: " + today.plusDays(25).format(day)));
        assertFalse("not running", shownContaining("Lì xì Tết"));
        assertFalse("another brand's", shownContaining("Mua 1 tặng 1"));
        // Tapping a campaign selects it for the question, and the answer names it with MoMo.
        host.tap(host.text("Giảm 20% mùa đông"));
        host.tapId("save");
        waitUntil("the answer", () -> shownContaining("Chương trình Giảm 20% mùa đông khi thanh toán MoMo, từ "));
    }

    @Test
    public void badReviewSupportListsReviewsToAnswerAndReachesTheReviewer() {
        openAssistant();
        host.tapId("support_review");
        assertShown("Phở Norr Quận 1");
        assertShown("Bùi Quang");
        assertShown("Chờ món quá lâu, phở bị nguội.");
        // A review to answer shows a prompt with the reviewer's phone and email; another store's
        // review is not listed.
        assertTrue(shownContaining("Hãy gọi 0911000002 hoặc gửi email quang@khach.test"));
        assertFalse("another store's review", shownContaining("Đặng Khoa"));

        // Email goes through a chooser wrapping an ACTION_SENDTO with a mailto: URI, while the
        // call button starts ACTION_DIAL directly with a tel: URI.
        Intent email = clickForIntent(host.view("send_email"));
        Intent mail = email.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:quang@khach.test", mail.getDataString());
        Intent call = clickForIntent(host.view("call_phone"));
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:0911000002", call.getDataString());
    }

    @Test
    public void storeProfileShowsReviewsAndAPostedReviewAppearsWithItsReply() {
        openAssistant();
        host.tapId("support_review");
        host.tapId("layout_store");
        // The store profile opens with TYPE 6 and shows the store's address, reviews, replies and
        // average rating.
        assertEquals(6, host.activity().getIntent().getIntExtra("TYPE", 0));
        assertShown("12 Lê Lợi, Quận 1");
        assertShown("Quán sạch sẽ, giá hợp lý.");
        assertShown("Cảm ơn Vũ Hà đã dành 4 sao cho Phở Norr Quận 1! Hẹn gặp lại bạn sớm.");
        // The average rating is compared to within 0.01.
        assertEquals(3.7f, ((RatingBar) host.view("ratting")).getRating(), 0.01f);

        host.tapId("create_review");
        host.type("name", "Trịnh Mai");
        host.type("email", "mai@khach.test");
        host.type("phone", "0911000099");
        host.type("content", "Phở gà rất ngon");
        host.tapId("save");
        // Saving without stars writes no review; the form is then rated 5 and saved again.
        assertTrue("no stars, no review", host.server.store().where("genai_reviews",
                r -> "Phở gà rất ngon".equals(Json.str(r, "content"))).isEmpty());
        ((RatingBar) host.view("ratting")).setRating(5);
        host.tapId("save");
        // The reply names the reviewer, the star count and the store.
        waitUntil("the reply", () -> host.texts().contains("Cảm ơn Trịnh Mai đã dành 5 sao cho Phở Norr Quận 1! Hẹn gặp lại bạn sớm."));
        assertShown("Phở gà rất ngon");
    }

    @Test
    public void noReviewFormOpensForAStoreThatFailedToLoad() {
        openAssistant();
        host.tapId("support_review");
        // Stopping the server before the store opens makes its load fail. The review form then
        // does not open, so the activity's window is the only root.
        host.server.stop();
        host.tapId("layout_store");
        host.tapId("create_review");
        assertEquals(1, host.roots().size());
    }

    /** The assistant's reviews → the store → the review form, filled in. */
    private void writeReview(String name, String email, String phone, String content, int stars) {
        // Leaves the form filled and still open, so each test decides whether to rotate before
        // saving.
        openAssistant();
        host.tapId("support_review");
        host.tapId("layout_store");
        host.tapId("create_review");
        host.type("name", name);
        host.type("email", email);
        host.type("phone", phone);
        host.type("content", content);
        ((RatingBar) host.view("ratting")).setRating(stars);
    }

    @Test
    public void aReviewFormTurnedMidwayClosesOnSave() {
        writeReview("Trịnh Mai", "mai@khach.test", "0911000099", "Phở gà rất ngon", 5);
        // Turning the screen with the form open must not stop save from closing it; one root means
        // the dialog is gone.
        host.rotate();
        host.tapId("save");
        assertEquals(1, host.roots().size());
    }

    @Test
    public void aBadReviewOpensASupportThread() {
        writeReview("Lý Tâm", "tam@khach.test", "0911000077", "Bàn bẩn, nhân viên chậm", 1);
        host.tapId("save");
        // A one-star review gets an apology reply. After back, it is listed for support with the
        // reviewer's phone and email.
        waitUntil("the reply", () -> shownContaining("Xin lỗi Lý Tâm vì trải nghiệm chưa tốt tại Phở Norr Quận 1"));
        host.back();
        assertShown("Bàn bẩn, nhân viên chậm");
        assertTrue(shownContaining("Hãy gọi 0911000077 hoặc gửi email tam@khach.test"));
    }
}
