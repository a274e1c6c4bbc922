package com.bratetix.entities;

/**
 * The four home screen categories. Passed between screens as a Serializable extra.
 */
public enum Category {
    MAIN_TOPICS,
    TENSES_TOPICS,
    SPOKEN_TOPICS,
    GRAMMAR_PRACTICE
}
