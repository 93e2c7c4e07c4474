/*
 * Reformats an EditText after each edit by inserting spaces at index 3 and index 8, grouping the
 * text as three characters, four characters, then the rest.
 */
package com.lorretra.xysdk.tools;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class SpacingTextWatcher implements TextWatcher {
    private EditText editText;

    public SpacingTextWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        StringBuffer sb = new StringBuffer(s);

        // Typing "1234" becomes "123 4"; later "123 45678" has '8' at index 8 and becomes "123
        // 4567 8".
        if (s.length() >= 4 && s.toString().toCharArray()[3] != ' ') {
            sb.insert(3, ' ');
            setContent(sb);
        }
        if (s.length() >= 9 && s.toString().toCharArray()[8] != ' ') {
            sb.insert(8, ' ');
            setContent(sb);
        }

    }

    private void setContent(StringBuffer sb) {
        editText.setText(sb.toString());
        // Puts the cursor back at the end, because replacing the text with setText moves it.
        editText.setSelection(editText.getText().toString().length());
    }
}
