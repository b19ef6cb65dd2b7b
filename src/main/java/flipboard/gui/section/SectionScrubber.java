package flipboard.gui.section;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import flipboard.app.R;

/**
 * The bar under a section's pages: where the page shown sits among the pages loaded, a label to
 * jump to the first page and one to the last, a spinner while pages load.
 */
public class SectionScrubber extends LinearLayout {
    /**
     * Told of the label taps and of the page the user drags the bar to.
     */
    public interface ScrubberListener {
        void onLeftScrubberLabelClicked(SectionScrubber scrubber);

        void onRightScrubberLabelClicked(SectionScrubber scrubber);

        void onScrubbedTo(int position);
    }

    private final TextView leftLabel;
    private final SeekBar seekBar;
    private final TextView rightLabel;
    private final View loading;
    private final View serviceLabel;
    private ScrubberListener listener;

    public SectionScrubber(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.section_scrubber, this);
        leftLabel = (TextView) findViewById(R.id.scrubber_left_label);
        seekBar = (SeekBar) findViewById(R.id.scrubber_seek_bar);
        rightLabel = (TextView) findViewById(R.id.scrubber_right_label);
        loading = findViewById(R.id.scrubber_loading);
        serviceLabel = findViewById(R.id.scrubber_service_label);
        leftLabel.setText(R.string.scrubber_first_page);
        leftLabel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onLeftScrubberLabelClicked(SectionScrubber.this);
            }
        });
        rightLabel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onRightScrubberLabelClicked(SectionScrubber.this);
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                listener.onScrubbedTo(bar.getProgress());
            }
        });
    }

    public void setListener(ScrubberListener listener) {
        this.listener = listener;
    }

    public void setLoading(boolean isLoading) {
        loading.setVisibility(isLoading ? VISIBLE : GONE);
    }

    public void showServiceLabel() {
        serviceLabel.setVisibility(VISIBLE);
    }

    /**
     * The number of pages loaded; the right label shows it.
     */
    public void setNumberOfPages(int count) {
        seekBar.setMax(Math.max(count - 1, 0));
        rightLabel.setText(String.valueOf(count));
    }

    public void setPosition(int position) {
        seekBar.setProgress(position);
    }
}
