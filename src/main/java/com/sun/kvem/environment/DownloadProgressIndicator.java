/*
 * Shows a non-modal dialog that reports download progress. The caller creates it with the expected
 * size and calls update with the running byte count. If the size is positive, the dialog shows a
 * progress bar and a percentage. Otherwise it shows only the bytes completed so far.
 */
package com.sun.kvem.environment;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BoxLayout;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JProgressBar;

/**
 * This Class is the functionary to download progress bar, which has the functionality
 * to diapaly the extent of itself.
 *
 */
class DownloadProgressIndicator extends JDialog {
    private JProgressBar progressBar;
    private JLabel progress = new JLabel();
    private int fileSize;
    /**
     * Self-reference used by the anonymous window listener to hide this dialog.
     */
    private JDialog instance;
    
    /**
     * Create a download progress
     *
     */
    public DownloadProgressIndicator(JFrame frame, int fileSize) {
        super(frame, false);
        
        this.fileSize = fileSize;
        this.instance = this;
        
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            
            public void windowClosing(WindowEvent evt) {
                instance.setVisible(false);
            }
        });
        
        // This replaces the DISPOSE_ON_CLOSE set above, so closing the window only hides it
        // through the listener and does not dispose of it.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        setTitle("Downloading...");
        getContentPane().setLayout(new BoxLayout(getContentPane(), 
                                                 BoxLayout.Y_AXIS));
        
        getContentPane().add(progress);
        // The bar exists only for a positive size. update checks the same field, so it never
        // touches a null bar.
        if (fileSize > 0) {
            progressBar = new JProgressBar(0, fileSize);
            progressBar.setValue(0);
            getContentPane().add(progressBar);
        }
        
        // Sets the initial label text before pack, so the dialog is sized to fit its content.
        update(0);
        
        pack();
    }
    
    /**
     * Update the extent of download
     */
    public void update(int progressCount) {
        if (fileSize > 0) {
            // The float division avoids integer truncation. For example, 512 of 2048 gives 0.25 ×
            // 100 = 25%, whereas integer division would give 0%.
            progress.setText("Progress : " 
                                             + progressCount
                                             + " / " 
                                             + fileSize
                                             + "(" 
                                             + (int)((float)progressCount / (float)fileSize * 100)
                                             + "%)");
            progressBar.setValue(progressCount);
        } else {
            progress.setText("Progress : " 
                                             + progressCount
                                             + " byte complete");
        }
    }
}
