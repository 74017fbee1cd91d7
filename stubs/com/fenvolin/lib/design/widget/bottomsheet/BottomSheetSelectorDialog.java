// Stand-in for the design library's BottomSheetSelectorDialog: a bottom dialog with one row per item and a negative button.
package com.fenvolin.lib.design.widget.bottomsheet;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class BottomSheetSelectorDialog extends Dialog {

    BottomSheetSelectorDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private List<String> items = new ArrayList<>();
        private CharSequence negativeText;
        private DialogInterface.OnClickListener negativeListener, itemListener;
        private boolean negativeDismiss = true, itemDismiss = true, hideable = true, closeEnable = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setItems(List<String> items) {
            this.items = items;
            return this;
        }

        /** dismiss: whether a tap also closes the dialog. */
        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener, boolean dismiss) {
            negativeText = text;
            negativeListener = listener;
            negativeDismiss = dismiss;
            return this;
        }

        /** hideable: whether a tap outside closes the dialog. */
        public Builder setHideable(boolean hideable) {
            this.hideable = hideable;
            return this;
        }

        /** closeEnable: whether the sheet has a close mark at its top. */
        public Builder setCloseEnable(boolean closeEnable) {
            this.closeEnable = closeEnable;
            return this;
        }

        /** The listener's which is the item's index. */
        public Builder setOnItemClickListener(DialogInterface.OnClickListener listener, boolean dismiss) {
            itemListener = listener;
            itemDismiss = dismiss;
            return this;
        }

        public Builder setOnItemClickListener(DialogInterface.OnClickListener listener) {
            return setOnItemClickListener(listener, true);
        }

        public BottomSheetSelectorDialog create() {
            final BottomSheetSelectorDialog dialog = new BottomSheetSelectorDialog(context);
            dialog.setCanceledOnTouchOutside(hideable);
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            if (closeEnable) {
                TextView close = row("×", Gravity.END);
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                });
                root.addView(close);
            }
            for (int i = 0; i < items.size(); i++) {
                root.addView(tappable(dialog, row(items.get(i), Gravity.CENTER), itemListener, i, itemDismiss));
            }
            if (negativeText != null) {
                root.addView(tappable(dialog, row(negativeText, Gravity.CENTER), negativeListener,
                        DialogInterface.BUTTON_NEGATIVE, negativeDismiss));
            }
            dialog.setContentView(root);
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            return dialog;
        }

        private TextView row(CharSequence text, int gravity) {
            TextView row = new TextView(context);
            int pad = (int) (14 * context.getResources().getDisplayMetrics().density);
            row.setPadding(pad, pad, pad, pad);
            row.setGravity(gravity);
            row.setText(text);
            return row;
        }

        private View tappable(final Dialog dialog, View row, final DialogInterface.OnClickListener listener,
                              final int which, final boolean dismiss) {
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dismiss) {
                        dialog.dismiss();
                    }
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    }
                }
            });
            return row;
        }
    }
}
