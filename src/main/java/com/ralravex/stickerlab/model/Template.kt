/*
 * Defines the sticker template record and a fixed catalog of templates, split into a free set and
 * a premium set. Each template ties an id and display name to a category and to an Android system
 * drawable used as its preview. Categories carry display labels, and an ordinal lookup falls back
 * to the first category for any out-of-range value. The combined list keeps the free entries ahead
 * of the premium ones.
 */
package com.ralravex.stickerlab.model

/**
 * Represents a sticker template with metadata about its category, premium status,
 * and preview resource.
 */
data class Template(
    val id: String,
    val name: String,
    val category: Category,
    val previewResId: Int,
    val isPremium: Boolean = false
) {
    /**
     * fromOrdinal resolves by position, so reordering or inserting entries changes which category
     * a given ordinal maps to.
     */
    enum class Category(val displayName: String) {
        MEME_REACTION("Meme Reactions"),
        EMOJI_BASE("Emoji Bases"),
        TEXT_BUBBLE("Text Bubbles"),
        KAWAII("Kawaii"),
        HOLIDAY("Holiday"),
        GAMING("Gaming");

        companion object {
            /**
             * getOrElse returns the entry at that index, or MEME_REACTION for any negative or
             * too-large index; for example, 2 gives TEXT_BUBBLE, while 6 and -1 both give
             * MEME_REACTION.
             */
            fun fromOrdinal(ordinal: Int): Category =
                entries.getOrElse(ordinal) { MEME_REACTION }
        }
    }

    companion object {
        /**
         * The 14 free templates use only the first three categories and keep isPremium at its
         * default of false.
         */
        val BUILT_IN = listOf(
            Template("meme_thumbs_up", "Thumbs Up", Category.MEME_REACTION, android.R.drawable.ic_menu_send),
            Template("meme_facepalm", "Facepalm", Category.MEME_REACTION, android.R.drawable.ic_menu_close_clear_cancel),
            Template("meme_mind_blown", "Mind Blown", Category.MEME_REACTION, android.R.drawable.ic_menu_view),
            Template("meme_crying", "Crying", Category.MEME_REACTION, android.R.drawable.ic_menu_help),
            Template("meme_sus", "Sus Face", Category.MEME_REACTION, android.R.drawable.ic_menu_search),
            Template("meme_fire", "It's Fire", Category.MEME_REACTION, android.R.drawable.ic_menu_gallery),
            Template("emoji_circle", "Circle Base", Category.EMOJI_BASE, android.R.drawable.ic_menu_add),
            Template("emoji_star", "Star Base", Category.EMOJI_BASE, android.R.drawable.btn_star),
            Template("emoji_heart", "Heart Base", Category.EMOJI_BASE, android.R.drawable.ic_menu_myplaces),
            Template("emoji_cloud", "Cloud Base", Category.EMOJI_BASE, android.R.drawable.ic_menu_compass),
            Template("bubble_speech", "Speech Bubble", Category.TEXT_BUBBLE, android.R.drawable.ic_menu_edit),
            Template("bubble_thought", "Thought Bubble", Category.TEXT_BUBBLE, android.R.drawable.ic_menu_info_details),
            Template("bubble_shout", "Shout Bubble", Category.TEXT_BUBBLE, android.R.drawable.ic_menu_call),
            Template("bubble_caption", "Caption Bar", Category.TEXT_BUBBLE, android.R.drawable.ic_menu_sort_by_size)
        )

        /**
         * The 9 premium templates cover the last three categories, three templates each, and every
         * one sets isPremium to true.
         */
        val PREMIUM = listOf(
            Template("kawaii_cat", "Kawaii Cat", Category.KAWAII, android.R.drawable.ic_menu_camera, isPremium = true),
            Template("kawaii_bunny", "Kawaii Bunny", Category.KAWAII, android.R.drawable.ic_menu_slideshow, isPremium = true),
            Template("kawaii_bear", "Kawaii Bear", Category.KAWAII, android.R.drawable.ic_menu_recent_history, isPremium = true),
            Template("holiday_santa", "Santa Hat", Category.HOLIDAY, android.R.drawable.ic_menu_today, isPremium = true),
            Template("holiday_pumpkin", "Pumpkin", Category.HOLIDAY, android.R.drawable.ic_menu_share, isPremium = true),
            Template("holiday_firework", "Firework", Category.HOLIDAY, android.R.drawable.ic_menu_set_as, isPremium = true),
            Template("gaming_controller", "Controller", Category.GAMING, android.R.drawable.ic_menu_preferences, isPremium = true),
            Template("gaming_gg", "GG Badge", Category.GAMING, android.R.drawable.ic_menu_agenda, isPremium = true),
            Template("gaming_rage", "Rage Quit", Category.GAMING, android.R.drawable.ic_menu_delete, isPremium = true)
        )

        /**
         * Concatenation yields 23 templates in a fixed order, and no id repeats across the two
         * lists.
         */
        val ALL = BUILT_IN + PREMIUM
    }
}
