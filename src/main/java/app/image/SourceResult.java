/*
 * Immutable pair of an image callback and the dialog builder that goes with it, both held as
 * public final fields.
 */
package app.image;

import app.dialog.AlertDialogBuilder;

public final class SourceResult
{
    public final ImageCallback source;

    public final AlertDialogBuilder options;

    public SourceResult(ImageCallback source, AlertDialogBuilder builder)
    {
        this.source = source;
        this.options = builder;
    }
}
