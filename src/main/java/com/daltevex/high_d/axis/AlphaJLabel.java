package com.daltevex.high_d.axis;

import java.awt.AlphaComposite;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JLabel;

/**
 * A floating label whose background is painted half transparent, so the plot shows through it.
 */
public class AlphaJLabel extends JLabel {
    private float alpha = 0.6f;

    public AlphaJLabel(String text) {
        super(text);
        setOpaque(false);
        setForeground(java.awt.Color.white);
        setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 2, 0, 2));
    }

    @Override
    protected void paintComponent(Graphics g) {
        // The label is not opaque, so its background is filled here at alpha on a copy of the
        // graphics; super then draws the text at full strength.
        Graphics2D g2d = (Graphics2D) g.create();
        g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));
        g2d.setColor(getBackground());
        g2d.fillRect(0, 0, getWidth(), getHeight());
        g2d.dispose();
        super.paintComponent(g);
    }
}
