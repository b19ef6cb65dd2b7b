/*
 * Injector for text-preview rows: the base injector binds background, avatar and name, then this
 * one adds the lastMessage text view. Reset follows the same order, so the text row layout must
 * hold all four ids.
 */
package flipboard.flipchat;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import flipboard.app.R;

public class ConversationsAdapter$TextPreviewConversationViewHolder$$ViewInjector<T extends ConversationsAdapter$TextPreviewConversationViewHolder> extends ConversationsAdapter$BaseViewHolder$$ViewInjector<T> {
  @Override public void inject(Finder finder, T target, Object source) {
    super.inject(finder, target, source);
    target.lastMessage = (TextView) finder.findRequiredView(source, R.id.inbox_last_message, "field 'lastMessage'");
  }

  @Override public void reset(T target) {
    super.reset(target);
    target.lastMessage = null;
  }
}
