package flipboard.gui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

/**
 * The app's alert: a title, a message, up to three buttons, or a list to pick from, reporting
 * to its listener. Text set as a string wins over text set by resource id; ids are resolved when
 * the dialog is built.
 */
public class FLAlertDialogFragment extends FLDialogFragment implements DialogInterface.OnClickListener {
    public String title;
    public String message;
    /**
     * Rows of a list dialog; a chosen row is reported by position to onItemClick.
     */
    public CharSequence[] items;
    public FLDialogAdapter listener;
    private int titleId;
    private int messageId;
    private int positiveButtonTextId;
    private int negativeButtonTextId;
    private int neutralButtonTextId;
    private String[] singleChoiceItems;
    private int checkedItem;

    public void setTitleId(int titleId) {
        this.titleId = titleId;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    public void setPositiveButtonTextId(int textId) {
        positiveButtonTextId = textId;
    }

    public void setNegativeButtonTextId(int textId) {
        negativeButtonTextId = textId;
    }

    public void setNeutralButtonTextId(int textId) {
        neutralButtonTextId = textId;
    }

    /**
     * A list of radio buttons with the one at checked selected; choosing one reports it to
     * onItemClick and closes the dialog.
     */
    public void setSingleChoiceItems(String[] labels, int checked) {
        singleChoiceItems = labels;
        checkedItem = checked;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        if (title != null) {
            builder.setTitle(title);
        } else if (titleId != 0) {
            builder.setTitle(titleId);
        }
        if (message != null) {
            builder.setMessage(message);
        } else if (messageId != 0) {
            builder.setMessage(messageId);
        }
        if (items != null) {
            builder.setItems(items, this);
        } else if (singleChoiceItems != null) {
            builder.setSingleChoiceItems(singleChoiceItems, checkedItem, this);
        }
        if (positiveButtonTextId != 0) {
            builder.setPositiveButton(positiveButtonTextId, this);
        }
        if (negativeButtonTextId != 0) {
            builder.setNegativeButton(negativeButtonTextId, this);
        }
        if (neutralButtonTextId != 0) {
            builder.setNeutralButton(neutralButtonTextId, this);
        }
        return builder.create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (listener != null) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    listener.onPositiveClick(this);
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    listener.onNegativeClick(this);
                    break;
                case DialogInterface.BUTTON_NEUTRAL:
                    listener.onNeutralClick(this);
                    break;
                default:
                    listener.onItemClick(this, which);
                    break;
            }
        }
        if (which >= 0 && singleChoiceItems != null) {
            dismiss();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (listener != null) {
            listener.onCancel(this);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (listener != null) {
            listener.onDialogClosed(this);
        }
    }
}
