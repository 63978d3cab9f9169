/*
 * Stand-in for ButterKnife's Unbinder: releases the views that a binding filled.
 */
package butterknife;

/**
 * Unlike ButterKnife's Unbinder, this one has no EMPTY constant.
 */
public interface Unbinder {
    void unbind();
}
