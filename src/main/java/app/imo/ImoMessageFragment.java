/*
 * A chat screen with an assistant. On view creation it loads the message history and opens a
 * socket. Each new-message id from the socket is fetched and put at the front of the list. The
 * user starts a request through ImoCateEditDialog, and its save callback posts a marketing task
 * for the current store. The list uses a reversed layout, so index 0, where new items go, sits at
 * the bottom. A repeating runnable on the inherited handler animates a "typing" line while the
 * newest fetched message is not from the bot. The fragment works on the first store left after
 * filtering by brand.
 */
package app.imo;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.activities.CateIMOActivity;
import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.model.employee.Employee;
import com.norrevik.fabimanager.model.StoreInfo;
import com.norrevik.fabimanager.paser.accounting.SingleStoreResponse;

import app.model.FeedbackRequest;
import app.model.ItemChatMessage;
import app.model.Subcategory;
import app.model.UserProfile;

import api.GenAiApi;
import api.ApiRequest2;
import api.ApiException;

import app.base.ReportChartFragment;

import app.util2.EventTracker;
import app.util2.ToastUtil2;

import app.adapter4.HeaderListAdapter;

import app.viewholder.AssistantMessageHolder;

import socket.SocketClient;

import app.rest.response.MessagesResponse;
import app.rest.response.MessageResponse;

import java.util.ArrayList;

public class ImoMessageFragment extends ReportChartFragment {

    private View loadingView;
    private GenAiApi chatService;
    private StoreInfo currentAccount;
    private RecyclerView messageList;
    private HeaderListAdapter messageAdapter;
    /**
     * Shared with the adapter by reference; newest message at index 0, since appendMessage inserts
     * there and the layout is reversed.
     */
    private ArrayList<ItemChatMessage> messages = new ArrayList<>();
    private ImageView closeButton;
    private View newMessageButton;
    private View errorLayout;
    private TextView typingText;
    private TextView createButton;
    private LinearLayoutManager layoutManager;
    /**
     * Created in initData and disconnected in onDestroy.
     */
    private SocketClient socketClient;
    private View rootView;

    private void copyToClipboard(String text) {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip label is empty; only the text matters to the paste target.
        clipboard.setPrimaryClip(ClipData.newPlainText("", text));
    }

    private void openCateDialog() {
        // The dialog's save reaches sendMessage through onCateSelected.
        ImoCateEditDialog.newInstance(currentAccount, (category, content) -> onCateSelected(category, content)).show(activity.getSupportFragmentManager(), simpleName);
    }

    /**
     * The time is only logged; the history call itself takes no parameters.
     */
    private void loadHistory(long time) {
        EventTracker.trackAction(simpleName,"SocketClient: " + time);
        loadingView.setVisibility(View.VISIBLE);
        new ApiRequest2<MessagesResponse>().execute(chatService.fetchMessages(), messagesResponse -> onHistoryLoaded(messagesResponse),
                error -> onHistoryError(error));
    }

    /**
     * Called for each socket new-message event; success puts the fetched message at the front of
     * the list, and failure only refreshes the list.
     */
    private void loadSuggestions(String id) {

        new ApiRequest2<MessageResponse>().execute(chatService.fetchMessage(id), chatItemResponse -> onSuggestionsLoaded(chatItemResponse),
                error -> onSuggestionsError(error));

    }

    /**
     * The response is not added to the list; new entries show up only when the socket reports them
     * and appendMessage runs.
     */
    private void onMessageSent(SingleStoreResponse response) {
        loadingView.setVisibility(View.GONE);
    }

    private void onSendError(ApiException error) {
        loadingView.setVisibility(View.GONE);
        ToastUtil2.showToastMessage(activity, error.getMessage());
    }

    private void initAdapter() {
        // Copy, share and image taps on a message come back through this listener.
        messageAdapter = new HeaderListAdapter(activity, messages, new AssistantMessageHolder.MessageListener() {
            @Override
            public void onCopy(ItemChatMessage message) {
                copyToClipboard(message.getContent());
                ToastUtil2.showToastMessage(activity, App.getInstance().getLocalizedString(R.string.successfully_copied));
            }

            @Override
            public void onShare(ItemChatMessage message) {
                shareMessage(message);
            }

            @Override
            public void onImageClick(ItemChatMessage message) {
                CateIMOActivity.startWithObject(activity, message);
            }
        });;
        messageList.setAdapter(messageAdapter);
        messageAdapter.notifyDataSetChanged();
    }

    private void initClick() {
        closeButton.setOnClickListener(view -> activity.onBackPressed());
        newMessageButton.setOnClickListener(view -> openCateDialog());
        createButton.setOnClickListener(view -> openCateDialog());
    }

    private void initData() {
        // History is requested first; any earlier socket is disconnected before a new one is made,
        // so only one client is ever live for this fragment.
        loadHistory(System.currentTimeMillis());
        if (socketClient != null) {
            socketClient.disconnect();
        }
        socketClient = new SocketClient(new SocketClient.SocketListener() {
            @Override
            public void onConnect() {
            }

            @Override
            public void onBadReview(String badReviewID) {
            }

            @Override
            public void onNewReview(String reviewID) {
            }

            @Override
            public void onNewMessage(String messageId) {
                // This is the only socket event the screen acts on; the other callbacks are left
                // empty.
                loadSuggestions(messageId);
            }
        });
    }

    private void onCateSelected(Subcategory category, String content) {
        sendMessage(category, content);
    }

    private void onHistoryLoaded(MessagesResponse messagesResponse) {
        showMessages(messagesResponse.getData());
    }

    private void onHistoryError(ApiException error) {
        // A failed history load shows the same empty state as an empty list.
        showMessages(null);
    }

    private void onSuggestionsLoaded(MessageResponse chatItemResponse) {
        appendMessage(chatItemResponse.getData());
    }

    private void onSuggestionsError(ApiException error) {
        appendMessage(null);
    }

    public static ImoMessageFragment newInstance() {
        return new ImoMessageFragment();
    }

    /**
     * Replaces the whole list. Null or empty input shows the error layout and hides the
     * new-message button; one or more items do the reverse.
     */
    private void showMessages(ArrayList<ItemChatMessage> items) {
        loadingView.setVisibility(View.GONE);
        messages.clear();
        if (items != null) {
            messages.addAll(items);
            if (messages.size() > 0) {
                errorLayout.setVisibility(View.GONE);
                newMessageButton.setVisibility(View.VISIBLE);
            } else {
                errorLayout.setVisibility(View.VISIBLE);
                newMessageButton.setVisibility(View.GONE);
            }
        } else {
            errorLayout.setVisibility(View.VISIBLE);
            newMessageButton.setVisibility(View.GONE);
        }
        messageAdapter.notifyDataSetChanged();

    }

    /**
     * A message whose role is exactly "BOT" stops the typing line. Any other role starts it. For
     * example, the user's own request arriving over the socket shows "typing" until the bot's
     * reply arrives. A null item changes nothing but still refreshes the list.
     */
    private void appendMessage(ItemChatMessage item) {
        if (item != null) {
            errorLayout.setVisibility(View.GONE);
            if ("BOT".equals(item.getRole())) {
                typingText.setVisibility(View.GONE);
                // handler and typingAnimator are shared with startTyping and onDestroy, so
                // removing here stops the animation wherever it was started.
                handler.removeCallbacks(typingAnimator);
            } else {
                startTyping();
                typingText.setVisibility(View.VISIBLE);
            }

            messages.add(0, item);
        }
        messageAdapter.notifyDataSetChanged();
    }

    private void startTyping() {
        // Removing first keeps repeated calls from stacking several self-reposting copies of the
        // runnable; the first tick comes one second later.
        handler.removeCallbacks(typingAnimator);
        handler.postDelayed(typingAnimator, 1000);
    }

    private void shareMessage(ItemChatMessage message) {
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_TEXT, message.getContent());
        share.setType("text/plain");
        // A chooser with no title, so the user picks the app to share the plain text through.
        startActivity(Intent.createChooser(share, null));
    }

    @Override
    protected int getItemLayout() {
        return R.layout.fragment_imo_message;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        chatService = App.getInstance().getGenAiApi();
        // Precondition: the brand filter must leave at least one store in stores, or get(0)
        // throws.
        filterStoresByBrand(brandKey);
        currentAccount = stores.get(0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        closeButton = rootView.findViewById(R.id.close);
        messageList = rootView.findViewById(R.id.list_message);
        // The third argument reverses the layout, so position 0 is drawn at the bottom and
        // prepending shows new messages there.
        layoutManager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, true);
        messageList.setLayoutManager(layoutManager);
        newMessageButton = rootView.findViewById(R.id.new_message);
        loadingView = rootView.findViewById(R.id.loading);
        typingText = rootView.findViewById(R.id.typing);
        errorLayout = rootView.findViewById(R.id.layout_error);
        createButton = rootView.findViewById(R.id.create);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the socket opened in initData and stops the typing animation.
        socketClient.disconnect();
        handler.removeCallbacks(typingAnimator);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter must exist before initData, because the history and socket callbacks notify
        // it.
        initAdapter();
        initData();
        initClick();

    }

    // Cycles the typing indicator through one to three dots
    private Runnable typingAnimator = new Runnable() {
        // Kept across runs, so restarting the animation continues from the last dot count instead
        // of from one dot.
        int dotCount = 0;

        @Override
        public void run() {
            dotCount += 1;
            if (dotCount == 1) {
                typingText.setText(App.getInstance().getLocalizedString(R.string.assistant_imo) + " " + App.getInstance().getLocalizedString(R.string.typing) + " .");
            } else if (dotCount == 2) {
                typingText.setText(App.getInstance().getLocalizedString(R.string.assistant_imo) + " " + App.getInstance().getLocalizedString(R.string.typing) + " ..");
            } else if (dotCount == 3) {
                typingText.setText(App.getInstance().getLocalizedString(R.string.assistant_imo) + " " + App.getInstance().getLocalizedString(R.string.typing) + " ...");
            }
            // Ticks go 1 → ".", 2 → "..", 3 → "...", then the count resets to 0 so the next tick
            // shows one dot again.
            if (dotCount == 3) {
                dotCount = 0;
            }
            // The runnable reposts itself until removeCallbacks is called, which
            // appendMessage, startTyping and onDestroy do.
            handler.postDelayed(this, 700);
        }
    };

    /**
     * Builds the task from the current store, the signed-in employee's name and email, and the
     * subcategory. The category field is getCateName and the subcategory field is getName. The
     * loading view stays visible until the request succeeds or fails.
     */
    private void sendMessage(Subcategory category, String content) {
        loadingView.setVisibility(View.VISIBLE);
        FeedbackRequest request = new FeedbackRequest();
        Employee employee = App.getInstance().getEmployee().getUser();
        UserProfile user = new UserProfile();
        user.setName(employee.getFullName());
        user.setEmail(employee.getEmail());
        request.setStore(currentAccount);
        request.setUser(user);
        request.setCategory(category.getCateName());
        request.setSubcategory(category.getName());
        request.setContent(content);
        new ApiRequest2<SingleStoreResponse>().execute(chatService.createMarketingTask(request), singleStoreResponse -> onMessageSent(singleStoreResponse),
                error -> onSendError(error));
    }
}
