package com.dalderen.drops.Model.UpdateDetails;

/**
 * The same "more_updates" entry as UpdateCopy.MoreUpdate.
 */
public class MoreUpdate extends com.dalderen.drops.Model.UpdateCopy.MoreUpdate {
}
