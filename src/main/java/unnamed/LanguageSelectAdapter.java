/*
 * Shows an array of Language entries as RecyclerView rows. Each row has a title and a tip from
 * string resources, plus a checkbox drawable that marks the row matching the current language.
 * setData supplies the array and redraws every row, and getItemCount reads that array, so it must
 * be set before the list lays out. onCreateViewHolder inflates a row binding that onBindViewHolder
 * fills, and a row click passes its position to the listener given to setOnItemClickListener.
 */
package unnamed;

import androidx.annotation.NonNull;
import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.aldazo.vadiutor.R;
import com.aldazo.vadiutor.activity.mine.Language;
import com.aldazo.vadiutor.utils.SPUtils;

import java.util.Locale;

public class LanguageSelectAdapter extends RecyclerView.Adapter<LanguageSelectAdapter.LanguageViewHolder> {
    public static final String TAG = "LanguageSelectAdapter";
    public final Context context;
    /**
     * Replaced as a whole by setData; row positions index straight into it.
     */
    public Language[] languages;
    OnItemClickListener mOnItemClickListener;

    @Override
    public void onBindViewHolder(@NonNull LanguageViewHolder holder, final int position) {
        try {
            ItemSelectLanguageBinding binding = holder.binding;
            binding.title.setText(languages[position].getStringResId());
            binding.titleTip.setText(languages[position].getStringDefaultResId());
            // A language saved in preferences takes priority: the row is checked when the display
            // string of that saved value equals this row's title.
            String currentLanguage = SPUtils.getInstance().getString("CURRENT_LANGUAGE");
            if (!TextUtils.isEmpty(currentLanguage)) {
                if (Language.getLanguageString(currentLanguage,context).equals(binding.title.getText())) {
                    binding.checkbox.setBackgroundResource(R.drawable.ic_checkbox);
                } else {
                    binding.checkbox.setBackgroundResource(R.drawable.ic_unchecked);
                }
            } else {
                // With nothing saved, the check follows the device locale instead.
                final Locale curLocale = context.getResources().getConfiguration().locale;
                String curLanguage = curLocale.toString();

                final String selectedLanguage = binding.title.getText().toString();

                // Locale.toString gives strings such as zh_TW or zh_TW_#Hant. These three forms
                // are treated as traditional Chinese, and only the row titled with
                // language_traditional is checked.
                if (!curLanguage.equals("zh_TW_#Hant") && !curLanguage.equals("zh_TW") && !curLanguage.equals("zh_CN_#Hant")) {
                    boolean found = false;
                    // Check from which is selected language
                    for (Language language : Language.values()) {
                        String languageName = context.getString(language.getStringResId());
                        // This is a substring match, so a code such as en would match the locale
                        // string en_US. The box is checked once some language's code occurs in the
                        // locale string and that language's name also equals this row's title.
                        if (curLanguage.contains(language.getCode()) && selectedLanguage.equals(languageName)) {
                            binding.checkbox.setBackgroundResource(R.drawable.ic_checkbox);
                            found = true;
                            break;
                        }
                    }

                    // if default not found set to unselect image
                    if (!found) {
                        binding.checkbox.setBackgroundResource(R.drawable.ic_unchecked);
                    }
                } else if (binding.title.getText().equals(context.getString(R.string.language_traditional))) {
                    binding.checkbox.setBackgroundResource(R.drawable.ic_checkbox);
                } else {
                    binding.checkbox.setBackgroundResource(R.drawable.ic_unchecked);
                }
            }
            // The click reports the position captured at bind time, not one looked up when the
            // click happens.
            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mOnItemClickListener.click(position);
                }
            });

        } catch (Exception e) {
            // Any failure while binding is only printed, and the row keeps whatever was set before
            // it.
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public LanguageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToParent is false because RecyclerView adds the row to the list itself.
        ItemSelectLanguageBinding binding = ItemSelectLanguageBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new LanguageViewHolder(binding);
    }

    public LanguageSelectAdapter(Context context) {
        this.context = context;
    }

    public static class LanguageViewHolder extends RecyclerView.ViewHolder {
        ItemSelectLanguageBinding binding;

        public LanguageViewHolder(ItemSelectLanguageBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    @Override
    public int getItemCount() {

        return languages.length;
    }

    /**
     * Replaces the array and redraws every row, with no per-item change tracking.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void setData(Language[] country) {

        this.languages = country;
        notifyDataSetChanged();
    }
    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public interface OnItemClickListener {
        void click(int pos);
    }
}
