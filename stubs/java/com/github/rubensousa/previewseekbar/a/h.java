// Stands in for PreviewSeekBar's preview view interface and its scrub listener.
package com.github.rubensousa.previewseekbar.a;

public interface h {
    interface a_2 {
        void a(h previewView, int position);

        void D_();

        void E_();
    }
}
