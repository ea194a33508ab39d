package vue.exam.driver.ui.generation.templating.model.dialog;

import com.dorlera.util.Validator;

import freemarker.ext.beans.CollectionModel;
import freemarker.ext.beans.MapModel;
import freemarker.template.TemplateModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import pearson.template.model.ScalarModel;
import pearson.template.model.StringAwareObjectWrapper;

import vue.exam.driver.ui.dialog.DialogButton;

/**
* This class is used to build the model containing the data needed to
* generate the layout of a dialog.
* 
* Warning: methods are *Dialog* methods (i.e. methods assume that the model is
* being built for a dialog template (even if it can be applied to others).
*/
public final class DialogModelBuilder 
implements Map<String, TemplateModel> 
{
	//button ids
	private static final String BUTTONS = "buttons";
	/**
	 * Keys below share one map with button ids, so a button named like one of these would
	 * overwrite it.
	 */
	private static final String DEFAULT_BUTTON = "defaultButton";
	
	//icon
	private static final String ICON = "icon";
	
	/** auxiliary constants. */
	private static final String INITIAL_COUNTDOWN_VALUE ="initialCountdownValue";
	/**
	 * Per-button attribute key in each button's map.
	 */
	private static final String IS_DEFAULT = "isDefault";
	
	//message string
	private static final String MESSAGE = "message";
	
	//title
	private static final String TITLE = "title";
	
	/** the button ids */
	private final Collection<String> buttonIDs;
	
	/** the underlying data stored by the model builder object. */
	private final Map<String, TemplateModel> data;
	
	/** performs the transformation of the supported types in the model */
	private final StringAwareObjectWrapper wrapper;
	
	/**
	 * Constructs a model builder responsible for generating objects
	 * describing the dialog.
	 */
	public DialogModelBuilder() {
		// Button order is insertion order, which is the order the template lists them.
		this.buttonIDs = new ArrayList<String>(0);
		
		//initialize the underlying data structure
		this.data = new HashMap<String, TemplateModel>();
		
		//wrapper used by the collection and map models of the buttons
		this.wrapper = new StringAwareObjectWrapper();
	}
	
	/**
	 * Adds a button to the dialog.
	 * 
	 * @param button a dialog button (i.e. an action performed by a dialog 
	 * in operation)
	 * @param isDefaultButton true if this is the default button; otherwise
	 * false is entered in.
	 * @return this
	 */
	public final DialogModelBuilder addButton(
			final DialogButton button,
			final Boolean isDefaultButton
			)
	{
		Validator.requireNonNull("button", button);
		Validator.requireNonNull("isDefault", isDefaultButton);
		
		//add the button id
		this.buttonIDs.add(button.toString());
		// The collection model is rebuilt on every add; each holds the same live list.
		this.data.put(
				BUTTONS,
				new CollectionModel(this.buttonIDs, this.wrapper)
				);
		
		//create a map of the attributes of the button id
		final Map<String, String> buttonAttributes = 
				new HashMap<String, String>(1);
		
		// Stored as the text "true" or "false", not as a boolean.
		buttonAttributes.put(IS_DEFAULT, isDefaultButton.toString());
		
		//send the attributes for the button
		this.data.put(
				button.toString(),
				new MapModel(buttonAttributes, this.wrapper)
				);
		// Adding the same button twice lists its id twice and replaces its attribute map.
		return this;
	}

	/**
	 * Removes all elements from this collection.
	 * 
	 * @see java.util.Map#clear()
	 */
	@Override
	public final void clear() {
		// Clears the map only; button ids stay in the list, so the next addButton brings back the
		// old ones.
		this.data.clear();
	}

	/**
	 * Returns true if the Map contains a mapping for the passed key.
	 * 
	 * @see java.util.Map#containsKey(java.lang.Object)
	 */
	@Override
	public final boolean containsKey(final Object key) {
		return this.data.containsKey(key);
	}

	/**
	 * Returns true if the Map a mapping from a key to the value.
	 * @see java.util.Map#containsValue(java.lang.Object)
	 */
	@Override
	public final boolean containsValue(final Object value) {
		return this.data.containsValue(value);
	}

	/**
	 * Returns the entries of the mapping.
	 * 
	 * @return the entries of the mapping.
	 * 
	 * @see java.util.Map#entrySet()
	 */
	@Override
	public final Set<java.util.Map.Entry<String, TemplateModel>> 
	entrySet() {
		return this.data.entrySet();
	}

	/**
	 * Compares the specified object with the mapping for equality
	 * 
	 * @see java.util.Map#equals(java.lang.Object)
	 */
	@Override
	public final boolean equals(Object other) {
		// Equality and hash code follow the inner map, so a builder equals a plain map with the
		// same entries.
		return  this.data.equals(other);
	}

	/**
	 * Returns the value mapped to the passed object.
	 * 
	 * @see java.util.Map#get(java.lang.Object)
	 */
	@Override
	public final TemplateModel get(Object key) {
		return this.data.get(key);
	}
	
	
	/**
	 * Gets the title of the dialog.
	 * @return the title of the dialog or null (if no title found).
	 */
	public final String getTitle() {
		ScalarModel title;
		// Assumes the title was stored as a ScalarModel; any other type put under "title" throws
		// ClassCastException.
		if ((title=(ScalarModel)this.get(TITLE))!=null)
			return title.getAsString();
		return null;
	}

	/**
	 * Returns the hash code of the mapping.
	 * 
	 * @see java.util.Map#hashCode()
	 */
	@Override
	public final int hashCode() {
		return this.data.hashCode();
	}

	/**
	 * Returns a flag whether the mapping contains elements.
	 * 
	 * @see java.util.Map#isEmpty()
	 */
	@Override
	public final boolean isEmpty() {
		return this.data.isEmpty();
	}
	
	/**
	 * Returns the set of property keys as a set.
	 * 
	 * @return set of property keys.
	 * 
	 * @see java.util.Map#keySet()
	 */
	@Override
	public final Set<String> keySet() {
		return this.data.keySet();
	}
	
	/**
	 * Maps value to the passed key in the mapping.
	 * 
	 * @return the mapped value if there is a previous value mapped to the key, 
	 * if there was no value previously mapped to the key, NULL  
	 * 
	 * @see java.util.Map#put(java.lang.Object, java.lang.Object)
	 */
	@Override
	public final TemplateModel put(String key, TemplateModel value) {
		// Direct puts bypass the helpers and can replace the buttons or default entries.
		return this.data.put(key, value);
	}
	
	/**
	 * Maps all key-value pairs of the passed Map to the mapping.
	 */
	@Override
	public final void putAll(Map<? extends String, ? extends TemplateModel> values) {
		this.data.putAll(values);
	}
	
	/**
	 * Registers the id of the default button.
	 * @param defaultButtonID the ID of the button to be selected by default
	 * @return this
	 */
	public final DialogModelBuilder registerDefaultButtonID(
			final String defaultButtonID
	)
	{
		// The id is not checked against the added buttons.
		this.data.put(
				DEFAULT_BUTTON,
				new ScalarModel(defaultButtonID)
		);
		return this;
	}
	
	/**
	 * Removes a mapping of the passed key from the mapping.
	 * 
	 * @return the previously mapped value or null.
	 * 
	 * @see java.util.Map#remove(java.lang.Object)
	 */
	@Override
	public final TemplateModel remove(Object key) {
		return this.data.remove(key);
	}
	
	
	
	
	
	/*
	 * Auxiliary methods to configure the data elements of a model
	 * applied to the dialog template.
	 */
	/**
	 * Sets the name of the icon to be applied to the dialog.
	 * 
	 * @param iconID the name of the image to be displayed with the dialog
	 * 
	 * @return this
	 */
	public final DialogModelBuilder setIcon(
			final String iconID
	)
	{
		this.data.put(
				ICON,
				new ScalarModel(iconID)
				);
		return this;
	}
	
	/**
	 * Sets an initial countdown value for the dialog.
	 * 		 
	 * @param countdownValue countdown value
	 * 
	 * @return this
	 */
	public final DialogModelBuilder setInitialCountdownValue(
			final String countdownValue
	)
	{
		this.data.put(
				INITIAL_COUNTDOWN_VALUE,
				new ScalarModel(countdownValue)
				);
		return this;
	}
	
	/**
	 * Sets the message displayed by the dialog.
	 *      
	 * @param message the message displayed by the dialog.
	 * 
	 * @return this
	 */
	public final DialogModelBuilder setMessage(
			final String message
	)
	{
		//store the message as the resulting FreeMarker object can be queried
		//by the strategy
		this.data.put(
				MESSAGE,
				new ScalarModel(message)
		);
		return this;
	}

	/**
	 * Sets the title of the dialog.
	 * 
	 * @param title of the dialog
	 * 
	 * @return this
	 */
	public final DialogModelBuilder setTitle(
			final String title
	)
	{
		//store the title as the resulting FreeMarker object can be
		//queried by the strategy
		this.data.put(
				TITLE,
				new ScalarModel(title)
		);
		return this;
	}
	
	/**
	 * Returns the total number of elements in the collection.
	 * 
	 * @see java.util.Map#size()
	 */
	@Override
	public final int size() {
		return this.data.size();
	}
	
	/**
	 * Returns the mapped values of the underlying data structure.
	 * 
	 * @see java.util.Map#values()
	 */
	@Override
	public final Collection<TemplateModel> values() {
		return this.data.values();
	}
}
