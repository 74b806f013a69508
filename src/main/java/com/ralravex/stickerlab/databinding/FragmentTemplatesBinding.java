/*
 * Inflates or wraps the fragment_templates layout and resolves its eleven child views into final
 * fields, so callers reach each view without repeated lookups. inflate builds the view tree from
 * the layout resource and passes its root to bind. bind finds each child by id and only then calls
 * the private constructor, so an instance never holds a null view. bind can also wrap a root that
 * was inflated elsewhere. The first lookup that fails ends binding with an exception naming the
 * missing id.
 */
package com.ralravex.stickerlab.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.ralravex.stickerlab.R;

public final class FragmentTemplatesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Chip chipAll;

  @NonNull
  public final Chip chipEmojiBase;

  @NonNull
  public final Chip chipGaming;

  @NonNull
  public final ChipGroup chipGroupCategories;

  @NonNull
  public final Chip chipHoliday;

  @NonNull
  public final Chip chipKawaii;

  @NonNull
  public final Chip chipMemeReaction;

  @NonNull
  public final HorizontalScrollView chipScroll;

  @NonNull
  public final Chip chipTextBubble;

  @NonNull
  public final RecyclerView templatesRecycler;

  @NonNull
  public final TextView templatesTitle;

  /**
   * Reached only from bind after every lookup has succeeded, so each argument is a non-null view
   * taken from the one tree under rootView.
   */
  private FragmentTemplatesBinding(@NonNull ConstraintLayout rootView, @NonNull Chip chipAll,
      @NonNull Chip chipEmojiBase, @NonNull Chip chipGaming, @NonNull ChipGroup chipGroupCategories,
      @NonNull Chip chipHoliday, @NonNull Chip chipKawaii, @NonNull Chip chipMemeReaction,
      @NonNull HorizontalScrollView chipScroll, @NonNull Chip chipTextBubble,
      @NonNull RecyclerView templatesRecycler, @NonNull TextView templatesTitle) {
    this.rootView = rootView;
    this.chipAll = chipAll;
    this.chipEmojiBase = chipEmojiBase;
    this.chipGaming = chipGaming;
    this.chipGroupCategories = chipGroupCategories;
    this.chipHoliday = chipHoliday;
    this.chipKawaii = chipKawaii;
    this.chipMemeReaction = chipMemeReaction;
    this.chipScroll = chipScroll;
    this.chipTextBubble = chipTextBubble;
    this.templatesRecycler = templatesRecycler;
    this.templatesTitle = templatesTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTemplatesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTemplatesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToRoot is false lets LayoutInflater build the root's layout
    // params from it without adding it. The add is done separately below, so the view handed to
    // bind is always the layout root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_templates, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, and then parent must be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTemplatesBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id kept for the error below.
    int id;
    missingId: {
      id = R.id.chip_all;
      Chip chipAll = ViewBindings.findChildViewById(rootView, id);
      if (chipAll == null) {
        break missingId;
      }

      id = R.id.chip_emoji_base;
      Chip chipEmojiBase = ViewBindings.findChildViewById(rootView, id);
      if (chipEmojiBase == null) {
        break missingId;
      }

      id = R.id.chip_gaming;
      Chip chipGaming = ViewBindings.findChildViewById(rootView, id);
      if (chipGaming == null) {
        break missingId;
      }

      id = R.id.chip_group_categories;
      ChipGroup chipGroupCategories = ViewBindings.findChildViewById(rootView, id);
      if (chipGroupCategories == null) {
        break missingId;
      }

      id = R.id.chip_holiday;
      Chip chipHoliday = ViewBindings.findChildViewById(rootView, id);
      if (chipHoliday == null) {
        break missingId;
      }

      id = R.id.chip_kawaii;
      Chip chipKawaii = ViewBindings.findChildViewById(rootView, id);
      if (chipKawaii == null) {
        break missingId;
      }

      id = R.id.chip_meme_reaction;
      Chip chipMemeReaction = ViewBindings.findChildViewById(rootView, id);
      if (chipMemeReaction == null) {
        break missingId;
      }

      id = R.id.chip_scroll;
      HorizontalScrollView chipScroll = ViewBindings.findChildViewById(rootView, id);
      if (chipScroll == null) {
        break missingId;
      }

      id = R.id.chip_text_bubble;
      Chip chipTextBubble = ViewBindings.findChildViewById(rootView, id);
      if (chipTextBubble == null) {
        break missingId;
      }

      id = R.id.templates_recycler;
      RecyclerView templatesRecycler = ViewBindings.findChildViewById(rootView, id);
      if (templatesRecycler == null) {
        break missingId;
      }

      id = R.id.templates_title;
      TextView templatesTitle = ViewBindings.findChildViewById(rootView, id);
      if (templatesTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a ConstraintLayout, even when
      // every child was found.
      return new FragmentTemplatesBinding((ConstraintLayout) rootView, chipAll, chipEmojiBase,
          chipGaming, chipGroupCategories, chipHoliday, chipKawaii, chipMemeReaction, chipScroll,
          chipTextBubble, templatesRecycler, templatesTitle);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message shows
    // a readable resource name.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout lacking a required view therefore fails here at bind time, not later when one of
    // the fields is first used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
