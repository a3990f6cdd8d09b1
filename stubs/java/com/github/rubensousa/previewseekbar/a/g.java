// Stands in for PreviewSeekBar's preview loader interface.
package com.github.rubensousa.previewseekbar.a;

public interface g {
    void a(long pos, long duration);
}
