package com.lab.ugcmodule.event;

/**
 * The saved drafts changed.
 */
public class DraftRefreshEvent {
}
