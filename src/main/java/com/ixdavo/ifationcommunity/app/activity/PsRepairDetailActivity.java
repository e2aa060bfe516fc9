/*
 * Shows one repair record, passed in as the serializable "entity" extra, using two tabs that share
 * one container. The first tab holds a detail fragment when the "type" extra is 1 and a comment
 * fragment otherwise; the second holds a chat fragment. Each tab tap recolors the labels and
 * underlines, builds a new fragment instance and hands switchContent the fragment to leave and the
 * one to show. The ChatMessageListener callbacks all have empty bodies.
 */
package com.ixdavo.ifationcommunity.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.entity.PsCommonRepairBean;
import com.ixdavo.ifationcommunity.app.fragment.PsRepairChatFragment;
import com.ixdavo.ifationcommunity.app.fragment.PsRepairCommentFragment;
import com.ixdavo.ifationcommunity.app.fragment.PsRepairDetailFragment;

import org.linphone.core.Buffer;
import org.linphone.core.ChatMessage;
import org.linphone.core.ChatMessageListener;
import org.linphone.core.Content;
import org.linphone.core.ParticipantImdnState;

public class PsRepairDetailActivity extends BaseActivity implements View.OnClickListener, ChatMessageListener {

    public static final String TAG = "PsRepairDetailActivity";
    private PsRepairDetailFragment detailFragment;
    private PsRepairChatFragment chatFragment;
    private PsRepairCommentFragment commentFragment;
    private TextView tvDetail;
    private TextView tvChat;
    private View vDetail;
    private View vChat;
    /**
     * Read once from the intent and passed to every fragment created here. It is null if the extra
     * is missing.
     */
    private PsCommonRepairBean detailBean;
    private LinearLayout mLyRepairChooseTitle;
    /**
     * Taken from the "type" extra, defaulting to 0. Only 1 selects the detail fragment; any other
     * value selects the comment fragment.
     */
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ps_repair_detail);
        initTitle();
        initView();
    }

    private void initTitle() {
        headBack = (LinearLayout) findViewById(R.id.head_back);
        headBacktext = (TextView) findViewById(R.id.head_backtext);
        headRighimg = (ImageView) findViewById(R.id.head_righimg);
        mLyRepairChooseTitle = (LinearLayout) findViewById(R.id.ly_repair_choose_title);
        headRighimg.setImageResource(R.mipmap.jy_home_call);
        // The call icon is set but hidden. Its click listener reaches onClick, where no case
        // matches its id.
        headRighimg.setVisibility(View.GONE);
        headTitle = (TextView) findViewById(R.id.head_title);
        headBack.setVisibility(View.VISIBLE);
        headBacktext.setText(getString(R.string.app_door_back));
        headTitle.setText(getString(R.string.repair_title));
        headBack.setOnClickListener(this);
        headRighimg.setOnClickListener(this);
    }

    private void initView() {
        Intent intent = getIntent();
        detailBean = (PsCommonRepairBean) intent.getSerializableExtra("entity");
        tvDetail = findViewById(R.id.tv_detail);
        tvChat = findViewById(R.id.tv_chat);
        vDetail = findViewById(R.id.v_detail);
        vChat = findViewById(R.id.v_chat);
        tvDetail.setOnClickListener(this);
        tvChat.setOnClickListener(this);
        type = intent.getIntExtra("type", 0);
        if (type == 1) {
            detailFragment = PsRepairDetailFragment.newInstance(detailBean);
            // No fragment is showing yet, so null is passed as the one to leave.
            switchContent(null, detailFragment, R.id.fl_fragment);
        } else {
            commentFragment = PsRepairCommentFragment.newInstance(detailBean);
            switchContent(null, commentFragment, R.id.fl_fragment);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_back:
                finish();
                break;
            case R.id.tv_detail:
                tvDetail.setTextColor(ContextCompat.getColor(this, R.color.text_jycolor));
                tvChat.setTextColor(ContextCompat.getColor(this, R.color.text_jyblack));
                vDetail.setBackgroundResource(R.color.text_jyblack);
                vChat.setBackgroundResource(R.color.white);
                // A new first-tab fragment is built on every tap, so earlier fragment state is not
                // reused. chatFragment is still null here if the chat tab was never opened.
                if (type == 1) {
                    detailFragment = PsRepairDetailFragment.newInstance(detailBean);
                    switchContent(chatFragment, detailFragment, R.id.fl_fragment);
                } else {
                    commentFragment = PsRepairCommentFragment.newInstance(detailBean);
                    switchContent(chatFragment, commentFragment, R.id.fl_fragment);
                }
                break;
            case R.id.tv_chat:
                tvDetail.setTextColor(ContextCompat.getColor(this, R.color.text_jyblack));
                tvChat.setTextColor(ContextCompat.getColor(this, R.color.text_jycolor));
                vDetail.setBackgroundResource(R.color.white);
                vChat.setBackgroundResource(R.color.text_jyblack);
                // The chat fragment is rebuilt on every tap, and the fragment to leave is
                // whichever first-tab fragment type selects.
                chatFragment = PsRepairChatFragment.newInstance(detailBean);
                if (type == 1) {
                    switchContent(detailFragment, chatFragment, R.id.fl_fragment);
                } else {
                    switchContent(commentFragment, chatFragment, R.id.fl_fragment);
                }
                break;
        }
    }

    /**
     * Hides the tab row. Nothing in this class makes it visible again.
     */
    public void changeTitle() {
        mLyRepairChooseTitle.setVisibility(View.GONE);
    }

    /**
     * Message state changes and per-participant delivery updates are ignored.
     */
    @Override
    public void onMsgStateChanged(ChatMessage chatMessage, ChatMessage.State state) {

    }

    @Override
    public void onParticipantImdnStateChanged(ChatMessage chatMessage, ParticipantImdnState participantImdnState) {

    }

    /**
     * File transfer progress and incoming data chunks are ignored.
     */
    @Override
    public void onFileTransferProgressIndication(ChatMessage chatMessage, Content content, int i, int i1) {

    }

    @Override
    public void onFileTransferRecv(ChatMessage chatMessage, Content content, Buffer buffer) {

    }

    /**
     * Supplies no buffer when an outgoing file transfer asks for data.
     */
    @Override
    public Buffer onFileTransferSend(ChatMessage chatMessage, Content content, int i, int i1) {
        return null;
    }
}
