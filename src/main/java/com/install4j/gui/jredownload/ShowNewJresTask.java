/*
 * Event-thread task that hands the fetched and filtered bundle list to the selection page and then
 * advances the wizard.
 */
package com.install4j.gui.jredownload;

import java.util.List;

class ShowNewJresTask implements Runnable {
        final List bundles;
        final JreListFetcher fetcher;

        ShowNewJresTask(JreListFetcher fetcher, List bundles) {
            this.fetcher = fetcher;
            this.bundles = bundles;
        }

        public void run() {
            // The list is set before goNext, so the selection page already holds it when the
            // wizard moves on.
            fetcher.wizard.getSelectPage().setJreList(bundles);

            fetcher.wizard.goNext();
        }
    }
