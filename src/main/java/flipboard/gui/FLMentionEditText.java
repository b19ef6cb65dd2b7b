package flipboard.gui;

import android.content.Context;
import android.support.v7.widget.AppCompatMultiAutoCompleteTextView;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.MultiAutoCompleteTextView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import flipboard.model.FLObject;
import flipboard.model.FlapObjectResult;
import flipboard.service.FlapClient;
import flipboard.util.Log;

import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit.client.Response;

/**
 * A text box where "@" followed by a name suggests the people of the app's own service
 * (FlapNetwork.getPeopleToMention). A chosen person becomes "@username" in the text, and stays a
 * mention while that text is left whole.
 */
public class FLMentionEditText extends AppCompatMultiAutoCompleteTextView {
    static final Log log = Log.getLog("mentions");
    static final int MENTION_COLOR = 0xff3366cc;

    String service;

    public FLMentionEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setThreshold(1);
        setTokenizer(new MentionTokenizer());
        setAdapter(new PeopleAdapter());
    }

    /**
     * The service the text is for. People are suggested only for the app's own service (or when
     * none is set).
     */
    public void setService(String serviceId) {
        this.service = serviceId;
    }

    /**
     * The people mentioned in the text, in order.
     */
    public FLObject[] getMentions() {
        Editable text = getText();
        Mention[] spans = text.getSpans(0, text.length(), Mention.class);
        List<Mention> mentions = new ArrayList<>();
        Collections.addAll(mentions, spans);
        Collections.sort(mentions, (a, b) -> text.getSpanStart(a) - text.getSpanStart(b));
        List<FLObject> people = new ArrayList<>();
        for (Mention mention : mentions) {
            // A mention whose text was edited is no longer the person's name.
            if (text.subSequence(text.getSpanStart(mention), text.getSpanEnd(mention)).toString().equals("@" + mention.person.get("username"))) {
                people.add(mention.person);
            }
        }
        return people.toArray(new FLObject[people.size()]);
    }

    /**
     * The text as typed, without the mention markup.
     */
    public String getStrippedText() {
        return getText().toString();
    }

    boolean mentionsEnabled() {
        return service == null || "flipboard".equals(service);
    }

    /**
     * A person chosen in the suggestions, spanning the "@username" text.
     */
    static class Mention extends ForegroundColorSpan {
        final FLObject person;

        Mention(FLObject person, int color) {
            super(color);
            this.person = person;
        }
    }

    /**
     * A token is the text after the "@" before the cursor, up to the first space.
     */
    static class MentionTokenizer implements MultiAutoCompleteTextView.Tokenizer {
        @Override
        public int findTokenStart(CharSequence text, int cursor) {
            int i = cursor;
            while (i > 0 && text.charAt(i - 1) != '@') {
                if (Character.isWhitespace(text.charAt(i - 1))) {
                    return cursor;
                }
                i--;
            }
            return i > 0 ? i - 1 : cursor;
        }

        @Override
        public int findTokenEnd(CharSequence text, int cursor) {
            int i = cursor;
            while (i < text.length() && !Character.isWhitespace(text.charAt(i))) {
                i++;
            }
            return i;
        }

        @Override
        public CharSequence terminateToken(CharSequence text) {
            SpannableString terminated = new SpannableString(text + " ");
            if (text instanceof Spanned) {
                android.text.TextUtils.copySpansFrom((Spanned) text, 0, text.length(), Object.class, terminated, 0);
            }
            return terminated;
        }
    }

    /**
     * The people whose name or username starts with the typed text, looked up on the server while
     * filtering (off the main thread).
     */
    class PeopleAdapter extends BaseAdapter implements Filterable {
        List<FLObject> people = Collections.emptyList();

        @Override
        public int getCount() {
            return people.size();
        }

        @Override
        public FLObject getItem(int position) {
            return people.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView row = convertView instanceof TextView ? (TextView) convertView : new FLTextView(parent.getContext());
            int padding = (int) (8 * parent.getResources().getDisplayMetrics().density);
            row.setPadding(padding, padding, padding, padding);
            FLObject person = getItem(position);
            row.setText(person.get("title") + "  @" + person.get("username"));
            return row;
        }

        @Override
        public Filter getFilter() {
            return new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults results = new FilterResults();
                    List<FLObject> found = Collections.emptyList();
                    // The token includes its "@".
                    if (constraint != null && constraint.length() > 1 && constraint.charAt(0) == '@' && mentionsEnabled()) {
                        found = lookUp(constraint.toString().substring(1));
                    }
                    results.values = found;
                    results.count = found.size();
                    return results;
                }

                @Override
                @SuppressWarnings("unchecked")
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    people = (List<FLObject>) results.values;
                    notifyDataSetChanged();
                }

                @Override
                public CharSequence convertResultToString(Object resultValue) {
                    FLObject person = (FLObject) resultValue;
                    SpannableString text = new SpannableString("@" + person.get("username"));
                    text.setSpan(new Mention(person, MENTION_COLOR), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    return text;
                }
            };
        }
    }

    /**
     * Blocking lookup of the people matching name; an empty list when the call fails.
     */
    static List<FLObject> lookUp(String name) {
        try {
            Response response = FlapClient.getNetwork().getPeopleToMention(name);
            try (Reader body = new InputStreamReader(response.getBody().in(), "UTF-8")) {
                FlapObjectResult<List<FLObject>> result = new Gson().fromJson(body, new TypeToken<FlapObjectResult<List<FLObject>>>() {
                }.getType());
                if (result != null && result.success && result.result != null) {
                    return result.result;
                }
            }
        } catch (Exception e) {
            log.warning("people lookup failed for %s: %s", name, e);
        }
        return Collections.emptyList();
    }
}
