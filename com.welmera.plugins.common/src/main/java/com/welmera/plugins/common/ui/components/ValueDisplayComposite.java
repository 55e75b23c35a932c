package com.welmera.plugins.common.ui.components;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * Shows an image, a caption and a value side by side in equal-width cells of a horizontal
 * FillLayout.
 */
public class ValueDisplayComposite extends Composite {

    /** img-control */
    private Label img;

    /** text-control */
    private Label text;

    /** value-control */
    private Label value;

    /**
     * This has the same constructor from Composite
     * @param parent the parent composite
     * @param style  the style of the composite
     */
	public ValueDisplayComposite(Composite parent, int style) {
		super(parent, style);
		
		setLayout(new FillLayout(SWT.HORIZONTAL));
		
		img = new Label(this, SWT.NONE);
		// setImage creates the image, so it is released with the label.
		img.addDisposeListener(e -> {
			if (img.getImage() != null)
				img.getImage().dispose();
		});
		text = new Label(this, SWT.NONE);
		value = new Label(this, SWT.NONE);
	}

	/**
	 * This sets the image loaded from the given file
	 * @param filename the full filename to the image
	 */
	public void setImage(String filename) {
		// Creates a new Image from the file on every call and releases the one it replaces; a
		// missing or unreadable file makes the Image constructor throw.
		Image old = img.getImage();
		img.setImage(new Image(getDisplay(), filename));
		if (old != null)
			old.dispose();
	}
	
    /**
     * This returns the image of the composite
     * @return the image
     */
	public Image getImage() {
		return img.getImage();
	}
	
    /**
     * This sets the text of the composite
     * @param text the text
     */
	public void setText(String text) {
		this.text.setText(text);
	}
	
    /**
     * This returns the text of the composite
     * @return the text
     */
	public String getText() {
		return text.getText();
	}
	
    /**
     * This sets the value of the composite
     * @param value the value
     */
	public void setValue(String value) {
		// The leading space separates the value from the caption, and getValue returns it with
		// that space, so "42" reads back as " 42".
		this.value.setText(" " + value);
	}
	
    /**
     * This returns the value of the composite
     * @return the value
     */
	public String getValue() {
		return value.getText();
	}
}
