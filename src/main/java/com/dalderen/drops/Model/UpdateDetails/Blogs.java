package com.dalderen.drops.Model.UpdateDetails;

/**
 * The same "blogs" object as UpdateCopy.Blogs.
 */
public class Blogs extends com.dalderen.drops.Model.UpdateCopy.Blogs {
}
