/*
 * Shows a chat user's card: it inflates the layout, fills the name and account lines straight from
 * the intent extras and closes on the back button. Nothing is loaded from the network.
 */
package com.alpha.common.ui.activity.chat;

import android.os.Bundle;

import com.alpha.book.databinding.ActivityChatUserInfoBinding;

import app.base.BaseActivity;

/**
 * A chat user's card, opened from the private chat: the user's name and account ("name" and
 * "code" extras).
 */
public class ChatUserInfoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityChatUserInfoBinding binding = ActivityChatUserInfoBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.backButton.setOnClickListener(v -> finish());
        // A missing extra gives null, which leaves that text view empty.
        binding.nameText.setText(getIntent().getStringExtra("name"));
        binding.codeText.setText(getIntent().getStringExtra("code"));
    }
}
