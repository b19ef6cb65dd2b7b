/*
 * Base RecyclerView holder for conversation rows, holding the views both row kinds share; the
 * constructor only passes the item view up, and subclasses run the injection.
 */
package flipboard.flipchat;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

abstract class ConversationsAdapter$BaseViewHolder extends RecyclerView.ViewHolder {
	View background;
	ImageView avatar;
	TextView name;

	public ConversationsAdapter$BaseViewHolder(View itemView) {
		super(itemView);
	}
}
