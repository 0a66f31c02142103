/*
 * A RelativeLayout that inflates a text field with a clear button and forwards selected EditText
 * operations to the inner field. Both constructors call initView, which inflates the layout into
 * this view, looks up the two children and wires ClearOnClickListener and ClearButtonTextWatcher
 * to them. Every forwarding method relies on input having been set there.
 */
package pl.sj.mini.interfejsy;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import pl.sj.mini.mini.R;

public class SJClearableEditText extends RelativeLayout 
{
	final void initView()
	{
		LayoutInflater LI = (LayoutInflater)getContext().getSystemService( Context.LAYOUT_INFLATER_SERVICE);
		// attachToRoot true adds the inflated children directly under this layout, so the
		// findViewById calls below can find them.
		LI.inflate(R.layout.clearable_edit_text, this, true);
	
		input = (EditText)findViewById(R.id.clearable_edit);

		clearButton = (Button)findViewById(R.id.clearable_button_clear);   
		// Starts hidden because the field begins empty and the watcher only reacts to later
		// changes.
		clearButton.setVisibility(INVISIBLE);
    	clearButton.setOnClickListener(new ClearOnClickListener(this));
    	input.addTextChangedListener(new ClearButtonTextWatcher(this));
	}
	
	
	 /**
	  * Package-visible so the two listener classes can reach the field and the button directly.
	  */
	 EditText 	input;
     Button 	clearButton;
     
    public SJClearableEditText(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initView();
	}
    
    public SJClearableEditText(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		initView();		
	}    
           
    public final void addTextWatcher(TextWatcher w)
    {
    	input.addTextChangedListener(w);
    }
    
    public final Editable getText()
    {
    	return input.getText();
    }
    
    public final void hideCursor()
    {
    	input.setCursorVisible(false);
    } 
    
    public final void setInputFilters(InputFilter[] i)
    {
    	input.setFilters(i);
    } 
    
    public final void setHintText(String h)
    {
    	input.setHint(h);
    }
    
    public final void setImeActionDone()
    {
    	input.setImeOptions(EditorInfo.IME_ACTION_DONE);
    }
    
    public final void setInputType(int i)
    {
    	input.setInputType(i);
    }
    
    public final void setEditorActionListener(TextView.OnEditorActionListener e)
    {
    	input.setOnEditorActionListener(e);
    }
    
    public final void setRawInputType(int i)
    {
    	input.setRawInputType(i);
    }
    
    public final void setCursorPosition(int x)
    {
    	input.setSelection(x);
    }
    
    public final void setText(String c)
    {
    	input.setText(c);
    }
    
    public final void setTextSizeValue(float s)
    {
    	// The size is read in raw pixels, not scaled pixels, so callers must pass a pixel value.
    	input.setTextSize(TypedValue.COMPLEX_UNIT_PX, s);
    }
    
    /**
     * Replaces the key listener of the inner field instead of this layout's own, so key events are
     * caught where typing happens.
     */
    @Override
    public final void setOnKeyListener(View.OnKeyListener kl)
    {
    	input.setOnKeyListener(kl);
    }        
}
