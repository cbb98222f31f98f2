/*
 * Loop body run by ScrollTextView's scheduler. Each iteration draws the text at the current
 * offset, advances the offset by speed, and after passing viewWidth_plus_textLength wraps the
 * offset to 0 and uses up one pass. The loop ends when bStop is set, either by the view or here
 * once time reaches 0.
 */
package com.talrevan;

/**
 * 滚动线程
 */
class ScrollThread implements Runnable {
    final ScrollTextView scrollTextView;

    ScrollThread(ScrollTextView scrollTextView) {
        super();
        this.scrollTextView = scrollTextView;
    }

    @Override
    public void run() {
        while (!scrollTextView.bStop) {
            if (scrollTextView.isHorizontal) {
                // The draw position is the right edge minus the offset; with viewWidth 500, textX
                // 100 draws at x 400.
                scrollTextView.draw(scrollTextView.viewWidth - scrollTextView.textX, scrollTextView.textY);
                scrollTextView.textX = scrollTextView.textX + scrollTextView.speed;
                if (scrollTextView.textX > scrollTextView.viewWidth_plus_textLength) {
                    scrollTextView.textX = 0;
                    scrollTextView.time--;

                }
            } else {
                scrollTextView.draw(scrollTextView.textX, scrollTextView.viewHeight - scrollTextView.textY);
                scrollTextView.textY = scrollTextView.textY + scrollTextView.speed;
                if (scrollTextView.textY > scrollTextView.viewWidth_plus_textLength) {
                    scrollTextView.textY = 0;
                    scrollTextView.time--;

                }
            }
            if (scrollTextView.time <= 0) {
                scrollTextView.bStop = true;
            }
        }
    }
}
