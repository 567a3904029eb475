/*
 * Action-handler contract for entry views, carrying the request code that launch passes along.
 */
package com.lab.ugcmodule.entry;

import video.perfection.com.commonbusiness.presenter.ActionHandler;

public interface EntryConstants extends ActionHandler {
    int REQUEST_CODE = 1;
}
