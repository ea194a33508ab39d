/*
 * Coordinates region markup across the components of an exam view. Components that support markup
 * are wrapped and cached by item identifier and component index. Cached region chunks are replayed
 * on a wrapper when it registers, or on all wrappers through reapplyMarkups. markupRegion commits
 * a copy of each selected chunk, carrying the chosen action, through the transactional system. The
 * selection is cleared by adding a non-inverse chunk, by a mouse press on the view, or by release.
 */
package vue.exam.driver.ui.controller;

import com.dorlera.exam.module.ui.markup.MarkupComponent;
import com.dorlera.util.Validator;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;

import pearson.block.BlockComponent;
import pearson.exam.ui.ExamItemComponent;
import pearson.markup.MarkupAction;
import pearson.markup.MarkupActionEntry;
import pearson.markup.MarkupComponentWrapper;
import pearson.markup.RegionChunkCache;
import pearson.transaction.TransactionalSystem;

import vue.exam.core.resource.ResourceContainer;
import vue.exam.driver.persistence.MarkupRegionAction;

public final class MarkupRegionController {

	/**
	 * This immutable empty list is the initial selection and also the value
	 * removeExistingSelection resets to, although the setter stores a copy of it.
	 */
	private static final List<MarkupActionEntry> emptyChunks = Collections.emptyList();

	/**
	 * Builds the key under which a markup component wrapper is cached.
	 */
	public static String getCacheKey(final String itemIdent, final int componentIndex) {

		// For example, item "Q1" with component 2 gives "Q1|2", and the separator keeps "Q1" with
		// 12 apart from "Q11" with 2. Because itemIdent is a String, '|' is appended as a
		// character, not as its numeric code.
		return itemIdent + '|' + componentIndex;
	}

	private final Color selectionColor;
	private final TransactionalSystem transactionalSystem;
	private final RegionChunkCache regionChunks;
	private final Map<String, MarkupComponentWrapper> markupWrappers;
	private final SelectionMouseListener selectionListener;

	private List<MarkupActionEntry> selectedRegionChunks;
	private BlockComponent view;

	public MarkupRegionController(final TransactionalSystem transactionalSystem, final ResourceContainer resourceContainer) {
		super();

		this.markupWrappers = new HashMap<>();
		this.regionChunks = new RegionChunkCache();
		this.selectionListener = new SelectionMouseListener(this);
		this.selectedRegionChunks = MarkupRegionController.emptyChunks;

		Validator.requireNonNull("transactionalSystem", transactionalSystem);
		Validator.requireNonNull("resourceContainer", resourceContainer);
		this.transactionalSystem = transactionalSystem;
		this.selectionColor = resourceContainer.getColorResource("System.UserInterface.Highlighting", "SelectionColor", false);
	}

	public final void addRegionChunkToCache(final MarkupActionEntry regionChunk, final boolean isInverse) {

		// Only a non-inverse chunk clears the current selection; an inverse chunk is cached and
		// leaves the selection as it is.
		this.regionChunks.addRegionChunk(this, regionChunk, isInverse);

		if (!isInverse) {
			removeExistingSelection();
		}
	}

	private void applyRegionChunks(final MarkupComponentWrapper component) {

		// Each cached chunk for this wrapper applies its own action back through this controller.
		final List<MarkupActionEntry> regionChunks = this.regionChunks.getRegionChunks(component);

		for (final MarkupActionEntry regionChunk : regionChunks) {
			regionChunk.performMarkupAction(this);
		}
	}

	public final MarkupComponentWrapper getMarkupComponentWrapper(final String itemIdent, final int componentIndex) {

		Validator.requireNonNull("itemIdent", (Object) itemIdent);
		return this.markupWrappers.get(MarkupRegionController.getCacheKey(itemIdent, componentIndex));
	}

	public final TransactionalSystem getTransactionalSystem() {

		return this.transactionalSystem;
	}

	/**
	 * Commits the given markup action for every selected region chunk.
	 */
	public final void markupRegion(final MarkupAction markupAction) {

		Validator.requireNonNull("markupAction", markupAction);

		// Each chunk is copied with newInstance before its action is set, so the stored selection
		// entries stay unchanged. One transaction is committed per chunk, and an empty selection
		// commits nothing.
		for (final MarkupActionEntry markupChunk : this.selectedRegionChunks) {
			final MarkupActionEntry entry = markupChunk.newInstance();
			entry.setMarkupAction(markupAction);
			getTransactionalSystem().commit(new MarkupRegionAction(entry));
		}
	}

	public final void reapplyMarkups() {
		for (final String identity : this.markupWrappers.keySet()) {
			applyRegionChunks(this.markupWrappers.get(identity));
		}
	}

	/**
	 * Wraps the page component if it supports markup and applies the cached region chunks.
	 *
	 * @return {@code false} if the component does not support markup
	 */
	public final boolean register(final String itemIdent, final int componentIndex, final ExamItemComponent pageComponent, final boolean isEnabled,
			final boolean isExhibit) {

		Validator.requireNonNull("itemIdent", (Object) itemIdent);
		Validator.requireNonNull("pageComponent", pageComponent);

		final JComponent guiComponent = pageComponent.getComponent();

		// Components that are not a MarkupComponent are neither wrapped nor cached, and the false
		// result tells the caller so.
		if (!(guiComponent instanceof MarkupComponent)) {
			return false;
		}

		final MarkupComponent component = (MarkupComponent) guiComponent;
		final MarkupComponentWrapper wrapper = new MarkupComponentWrapper(itemIdent, componentIndex, component);
		wrapper.configure(this, this.selectionColor, isEnabled, isExhibit);
		// Caching happens before replay, and chunks cached earlier for this component are applied
		// as soon as it registers.
		this.markupWrappers.put(MarkupRegionController.getCacheKey(itemIdent, componentIndex), wrapper);
		applyRegionChunks(wrapper);
		return true;
	}

	/**
	 * Registers the view and attaches the selection listener to it.
	 *
	 * @param view
	 *            Item
	 */
	public final void registerView(final BlockComponent view) {
		Validator.requireNonNull("view", view);

		this.view = view;
		// The same listener instance handles both clicks and motion, so release can remove it from
		// both by reference.
		this.view.getComponent().addMouseListener(this.selectionListener);
		this.view.getComponent().addMouseMotionListener(this.selectionListener);
	}

	public final void release() {
		// Without a registered view, the selection and the wrappers are left untouched.
		if (this.view == null) {
			return;
		}

		// The selection must be cleared first, because clearing looks up each selected chunk's
		// wrapper in the cache that is emptied below.
		removeExistingSelection();

		for (final MarkupComponentWrapper markupComponentWrapper : this.markupWrappers.values()) {
			markupComponentWrapper.release();
		}
		this.markupWrappers.clear();

		// remove selection listeners
		this.view.getComponent().removeMouseMotionListener(this.selectionListener);
		this.view.getComponent().removeMouseListener(this.selectionListener);

		this.view = null;
	}

	/**
	 * Clears the existing selection.
	 */
	public final void removeExistingSelection() {
		for (final MarkupActionEntry markupActionEntry : this.selectedRegionChunks) {
			// The wrapper is found by the chunk's item identifier and component index; afterwards
			// the selection is reset to an empty copy.
			final MarkupComponentWrapper markupComponentWrapper = getMarkupComponentWrapper(markupActionEntry.getItemIdent(), markupActionEntry.getComponentIndex());
			markupComponentWrapper.removeExistingSelection();
		}
		setSelectedRegionChunks(MarkupRegionController.emptyChunks);
	}

	public final void setSelectedRegionChunks(final List<MarkupActionEntry> regionChunks) {

		Validator.requireNonNull("chunks", (Object) regionChunks);

		// A copy is stored, so later changes to the caller's list do not alter the selection.
		this.selectedRegionChunks = new ArrayList<>(regionChunks);
	}
}
