/*
 * Gives the editor screen typed access to its twenty-one required child views: thirteen image
 * buttons, four linear layouts, a plain view, a recycler view, a seek bar and a StickerCanvasView.
 * Either inflate overload builds the tree from the fragment_editor layout and passes its root to
 * bind. bind looks up each id in a fixed order, stops at the first one that is absent and reports
 * it by resource name. Every field is final and is set once by the private constructor, which only
 * bind calls, so a binding either holds all twenty-one views or is never created.
 */
package com.ralravex.stickerlab.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralravex.stickerlab.R;
import com.ralravex.stickerlab.ui.editor.StickerCanvasView;

public final class FragmentEditorBinding implements ViewBinding {
  /**
   * Root of the inflated tree, kept private and exposed only through getRoot. Its ConstraintLayout
   * type is enforced by the cast in bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnClear;

  @NonNull
  public final ImageButton btnImportPhoto;

  @NonNull
  public final ImageButton btnRedo;

  @NonNull
  public final ImageButton btnRemoveBg;

  @NonNull
  public final ImageButton btnSave;

  @NonNull
  public final ImageButton btnShare;

  @NonNull
  public final ImageButton btnToolCircle;

  @NonNull
  public final ImageButton btnToolColorPicker;

  @NonNull
  public final ImageButton btnToolEraser;

  @NonNull
  public final ImageButton btnToolPencil;

  @NonNull
  public final ImageButton btnToolRect;

  @NonNull
  public final ImageButton btnToolText;

  @NonNull
  public final ImageButton btnUndo;

  @NonNull
  public final LinearLayout colorBar;

  @NonNull
  public final View currentColorPreview;

  @NonNull
  public final RecyclerView paletteRecycler;

  /**
   * Typed as the app's own canvas class, so the layout must declare StickerCanvasView under
   * sticker_canvas, or the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final StickerCanvasView stickerCanvas;

  @NonNull
  public final LinearLayout strokeBar;

  @NonNull
  public final SeekBar strokeSlider;

  @NonNull
  public final LinearLayout toolBar;

  @NonNull
  public final LinearLayout topToolbar;

  /**
   * Only bind calls this, after every lookup has succeeded, so no field is ever null. The argument
   * order must match the field order exactly: thirteen parameters share the ImageButton type, so
   * swapping two of them would still compile but would bind the wrong buttons.
   */
  private FragmentEditorBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton btnClear, @NonNull ImageButton btnImportPhoto,
      @NonNull ImageButton btnRedo, @NonNull ImageButton btnRemoveBg, @NonNull ImageButton btnSave,
      @NonNull ImageButton btnShare, @NonNull ImageButton btnToolCircle,
      @NonNull ImageButton btnToolColorPicker, @NonNull ImageButton btnToolEraser,
      @NonNull ImageButton btnToolPencil, @NonNull ImageButton btnToolRect,
      @NonNull ImageButton btnToolText, @NonNull ImageButton btnUndo,
      @NonNull LinearLayout colorBar, @NonNull View currentColorPreview,
      @NonNull RecyclerView paletteRecycler, @NonNull StickerCanvasView stickerCanvas,
      @NonNull LinearLayout strokeBar, @NonNull SeekBar strokeSlider, @NonNull LinearLayout toolBar,
      @NonNull LinearLayout topToolbar) {
    this.rootView = rootView;
    this.btnClear = btnClear;
    this.btnImportPhoto = btnImportPhoto;
    this.btnRedo = btnRedo;
    this.btnRemoveBg = btnRemoveBg;
    this.btnSave = btnSave;
    this.btnShare = btnShare;
    this.btnToolCircle = btnToolCircle;
    this.btnToolColorPicker = btnToolColorPicker;
    this.btnToolEraser = btnToolEraser;
    this.btnToolPencil = btnToolPencil;
    this.btnToolRect = btnToolRect;
    this.btnToolText = btnToolText;
    this.btnUndo = btnUndo;
    this.colorBar = colorBar;
    this.currentColorPreview = currentColorPreview;
    this.paletteRecycler = paletteRecycler;
    this.stickerCanvas = stickerCanvas;
    this.strokeBar = strokeBar;
    this.strokeSlider = strokeSlider;
    this.toolBar = toolBar;
    this.topToolbar = topToolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditorBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root gets no parent layout parameters and stays detached until
    // the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false and attaches manually afterwards, so the returned
    // root is the layout's own root, not the parent. When attachToParent is true the parent must
    // be non-null, because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_editor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditorBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after any break, it still holds the id whose
    // lookup just failed, which the error message below reports.
    int id;
    missingId: {
      // Lookups run in alphabetical order of id name and stop at the first miss. If btn_save and
      // stroke_slider were both absent, only btn_save would be named in the exception.
      id = R.id.btn_clear;
      // The result is cast to the declared type where it is assigned. An id that belongs to a
      // different widget class therefore throws ClassCastException here instead of producing null.
      ImageButton btnClear = ViewBindings.findChildViewById(rootView, id);
      if (btnClear == null) {
        break missingId;
      }

      id = R.id.btn_import_photo;
      ImageButton btnImportPhoto = ViewBindings.findChildViewById(rootView, id);
      if (btnImportPhoto == null) {
        break missingId;
      }

      id = R.id.btn_redo;
      ImageButton btnRedo = ViewBindings.findChildViewById(rootView, id);
      if (btnRedo == null) {
        break missingId;
      }

      id = R.id.btn_remove_bg;
      ImageButton btnRemoveBg = ViewBindings.findChildViewById(rootView, id);
      if (btnRemoveBg == null) {
        break missingId;
      }

      id = R.id.btn_save;
      ImageButton btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.btn_share;
      ImageButton btnShare = ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.btn_tool_circle;
      ImageButton btnToolCircle = ViewBindings.findChildViewById(rootView, id);
      if (btnToolCircle == null) {
        break missingId;
      }

      id = R.id.btn_tool_color_picker;
      ImageButton btnToolColorPicker = ViewBindings.findChildViewById(rootView, id);
      if (btnToolColorPicker == null) {
        break missingId;
      }

      id = R.id.btn_tool_eraser;
      ImageButton btnToolEraser = ViewBindings.findChildViewById(rootView, id);
      if (btnToolEraser == null) {
        break missingId;
      }

      id = R.id.btn_tool_pencil;
      ImageButton btnToolPencil = ViewBindings.findChildViewById(rootView, id);
      if (btnToolPencil == null) {
        break missingId;
      }

      id = R.id.btn_tool_rect;
      ImageButton btnToolRect = ViewBindings.findChildViewById(rootView, id);
      if (btnToolRect == null) {
        break missingId;
      }

      id = R.id.btn_tool_text;
      ImageButton btnToolText = ViewBindings.findChildViewById(rootView, id);
      if (btnToolText == null) {
        break missingId;
      }

      id = R.id.btn_undo;
      ImageButton btnUndo = ViewBindings.findChildViewById(rootView, id);
      if (btnUndo == null) {
        break missingId;
      }

      id = R.id.color_bar;
      LinearLayout colorBar = ViewBindings.findChildViewById(rootView, id);
      if (colorBar == null) {
        break missingId;
      }

      id = R.id.current_color_preview;
      View currentColorPreview = ViewBindings.findChildViewById(rootView, id);
      if (currentColorPreview == null) {
        break missingId;
      }

      id = R.id.palette_recycler;
      RecyclerView paletteRecycler = ViewBindings.findChildViewById(rootView, id);
      if (paletteRecycler == null) {
        break missingId;
      }

      id = R.id.sticker_canvas;
      StickerCanvasView stickerCanvas = ViewBindings.findChildViewById(rootView, id);
      if (stickerCanvas == null) {
        break missingId;
      }

      id = R.id.stroke_bar;
      LinearLayout strokeBar = ViewBindings.findChildViewById(rootView, id);
      if (strokeBar == null) {
        break missingId;
      }

      id = R.id.stroke_slider;
      SeekBar strokeSlider = ViewBindings.findChildViewById(rootView, id);
      if (strokeSlider == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      LinearLayout toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      id = R.id.top_toolbar;
      LinearLayout topToolbar = ViewBindings.findChildViewById(rootView, id);
      if (topToolbar == null) {
        break missingId;
      }

      // Reached only when all twenty-one lookups have found a view. This cast is the one check on
      // the root's own type, and a root that is not a ConstraintLayout throws ClassCastException
      // here.
      return new FragmentEditorBinding((ConstraintLayout) rootView, btnClear, btnImportPhoto,
          btnRedo, btnRemoveBg, btnSave, btnShare, btnToolCircle, btnToolColorPicker, btnToolEraser,
          btnToolPencil, btnToolRect, btnToolText, btnUndo, colorBar, currentColorPreview,
          paletteRecycler, stickerCanvas, strokeBar, strokeSlider, toolBar, topToolbar);
    }
    // Turns the numeric id left by the failed lookup into its full resource name, so the message
    // identifies the layout entry instead of an integer.
    String missingId = rootView.getResources().getResourceName(id);
    // The binding reports a layout that lacks a required view with a NullPointerException, and no
    // partial binding object is ever returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
