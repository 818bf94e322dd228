/*
 * Shows a print preview for a printable and lets the user print or export from it. Each page is
 * drawn through the same print code into an offscreen image enlarged by a font-based factor, then
 * shrunk to half and painted on an inner panel. Header buttons call imprime.init with a mode:
 * printer, PDF, Excel, or a document download for Fref630aV40. Extra buttons come from imprime.
 * Previous and next buttons appear when there is more than one page configuration. numPag is
 * shared by the navigation buttons, and each page change redraws through despliegaPag.
 */
package com.dradero.imprime;

import com.dradero.cfdi.ventas.Fref630aV40;
import com.dradero.util.ArmaPanel;
import com.dradero.util.Boton;
import com.dradero.util.Inicio;
import com.lordavex.DescargaDocs;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.awt.print.PrinterException;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;

class VistaPrevia extends ArmaPanel{
	/**
	 * Zero-based index of the page on screen, kept between 0 and confPaginas.size()-1 by the
	 * navigation buttons.
	 */
	private int numPag=0; //numero de hoja
	private JPanel jPanel = new JPanel();
	/**
	 * Current page image; replaced on every page change by a half-size scaled copy of the drawn
	 * page.
	 */
	private Image image;
	private Imprime imprime;
	/**
	 * Graphics of the full-size image, kept so the previous one can be disposed when the next page
	 * is drawn.
	 */
	private Graphics graphics;
	
	public VistaPrevia(final ImprimeImpresora printable, final PageFormat pf, final Imprime imprime,final String impresora){
		this.imprime=imprime;
		// Wait cursor stays on while the first page renders and the header is built; it is
		// switched off once the panel is added.
		Inicio.setRelojEspera(true);
		setTipoDeLinea23(2);
		
		ArrayList botones=new ArrayList();
		// Must run before the panel sizing below, which reads image; at this point the repaint
		// reaches the placeholder panel, which is replaced later.
		despliegaPag(0,pf, printable);
		JButton botonImprimir=new JButton("Imprimir",new ImageIcon(this.getClass().getResource("/com/dradero/images/impresora24.png")));
		botonImprimir.addActionListener(new ActionListener (){
			public void actionPerformed(ActionEvent e){
				imprime.inicial=false;
				// A non-empty printer name selects mode 3 with that name; null or empty falls back
				// to mode 1.
				if(impresora!=null && !impresora.equals(""))
					imprime.init(3,impresora);
				else
					imprime.init(1);
			}
		});
		
                botonImprimir.setFocusable(false);
                JButton botonPdf;
                // Fref630aV40 documents get a download of the PDF and XML by their folio instead
                // of a generated PDF.
                if(imprime instanceof Fref630aV40){
                    botonPdf=new JButton("Descargar PDF y XML",new ImageIcon(this.getClass().getResource("/com/dradero/images/PDF24.png")));
                    botonPdf.addActionListener(new ActionListener (){
                        public void actionPerformed(ActionEvent e){
                                String folio=((Fref630aV40)imprime).wFolio;
                                new DescargaDocs(folio);
                            }
                    });                
                }else{
                    botonPdf=new JButton("Generar PDF",new ImageIcon(this.getClass().getResource("/com/dradero/images/PDF24.png")));
                    botonPdf.addActionListener(new ActionListener (){
                        public void actionPerformed(ActionEvent e){
                                imprime.inicial=false;
                                imprime.init(2);
       
                            }
                    });
                }
		botonPdf.setFocusable(false);
		botones.add(botonImprimir);
                botones.add(botonPdf);
                if(imprime.generarExcel){
                    JButton botonExcel=new JButton("Generar Excel",new ImageIcon(this.getClass().getResource("/com/dradero/images/excel24.png")));
                    botonExcel.addActionListener(new ActionListener (){
                        public void actionPerformed(ActionEvent e){
                                imprime.inicial=false;
                                imprime.init(5);
                            }
                    });
                    botonExcel.setFocusable(false);
                    botones.add(botonExcel);
                }        
                
		// Buttons supplied by imprime go after the built-in ones and before page navigation.
		for(JButton btn:imprime.buttons)
			botones.add(btn);
		
		if(imprime.confPaginas.size()>1){
			Boton siguiente=new Boton("Página siguiente","Página siguiente"){public void ejecuta(){
				// Bounds keep numPag inside the configuration list, so clicks past the last or
				// first page do nothing.
				if(numPag<imprime.confPaginas.size()-1){
					numPag++;
					despliegaPag(numPag,pf, printable);
				}
			}};
			siguiente.setIcon(new ImageIcon(getClass().getResource("/com/dradero/images/siguiente24.png")));   

			Boton anterior=new Boton("Página anterior","Página anterior"){public void ejecuta(){
				if(numPag>0){
					numPag--;
					despliegaPag(numPag,pf, printable);
				}
			}};
			anterior.setIcon(new ImageIcon(getClass().getResource("/com/dradero/images/anterior24.png")));

	        botones.add(anterior);
	        botones.add(siguiente);
		}

		agregaEnc(botones);
		
		jPanel=new JPanel(){
			// Reads the image field at paint time, so the repaint in despliegaPag shows the newly
			// selected page.
			public void paint(Graphics g){
				super.paint(g);
				g.drawImage(image, 0, 0, image.getWidth(this), image.getHeight(this), this);
				g.dispose();
			}
		};
		
		// The panel takes the size of the halved image so the scroll area matches one page.
		jPanel.setPreferredSize(new Dimension(image.getWidth(Inicio.getContainer()), image.getHeight(Inicio.getContainer())));
		jPanel.setSize(new Dimension(image.getWidth(Inicio.getContainer()), image.getHeight(Inicio.getContainer())));
		jPanel.setOpaque(false);
		setName("Vista previa");
		agregar(jPanel);

		Inicio.setRelojEspera(false);
		// Escape on the preview panel cancels through Inicio; the panel gets focus in inicializa
		// so it receives the key.
		jPanel.addKeyListener(new KeyAdapter(){
            public void keyPressed(KeyEvent e) {
                if(e.getKeyCode()==KeyEvent.VK_ESCAPE){
                    e.consume();
                    Inicio.cancel();
                }
            }
        }
		);		
		despliegaPanel(3);
	}

	@Override
	public void inicializa(){
		jPanel.requestFocus();
	}

	/**
	 * Draws page numPag with the matching page configuration selected, then halves the image and
	 * repaints.
	 */
	private void despliegaPag(int numPag,PageFormat pf,ImprimeImpresora printable){
		creaImage(pf);
		// The configuration must be selected before print, since imprime.confPaginas drives what
		// each page contains.
		imprime.setConfPagina(numPag);
		try {
			printable.par=false;
			if(printable.print(graphics, pf, numPag)==ImprimeImpresora.PAGE_EXISTS){
			}
		} catch (PrinterException ex) {
			Logger.getLogger(VistaPrevia.class.getName()).log(Level.SEVERE, null, ex);
		}
		// Halving undoes part of the enlargement: if factor were 2, a 612x792 point page draws at
		// 1224x1584 and shows at 612x792.
		int escalaAncho=image.getWidth(null)/2;
		int escalaAlto=image.getHeight(null)/2;
		image=image.getScaledInstance(escalaAncho, escalaAlto, Image.SCALE_SMOOTH);
		jPanel.repaint();
	}

	@Override
	public void ejecutaPrograma() {
	}
	private void creaImage(PageFormat pf){
		// The scale follows the font width: with anchoLetra 10 the factor is 2.0, doubling the
		// page size in pixels.
		final double factor=Inicio.anchoLetra*0.2;
		image=Inicio.getContainer().createImage((int)(pf.getWidth()*factor),(int)( pf.getHeight()*factor));
		if(graphics!=null)
			graphics.dispose();
		graphics=image.getGraphics();
		Graphics2D g2d=(Graphics2D)graphics;
		g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                     RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
	    g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
	                     RenderingHints.VALUE_ANTIALIAS_ON);
	    g2d.setRenderingHint(RenderingHints.KEY_ALPHA_INTERPOLATION,
	                     RenderingHints.VALUE_ALPHA_INTERPOLATION_QUALITY);
	    g2d.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS,
	                     RenderingHints.VALUE_FRACTIONALMETRICS_ON);
	    g2d.setRenderingHint(RenderingHints.KEY_INTERPOLATION,
	                     RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
	    g2d.setRenderingHint(RenderingHints.KEY_RENDERING,
	                     RenderingHints.VALUE_RENDER_QUALITY);
	    g2d.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL,
	                     RenderingHints.VALUE_STROKE_PURE );
	        
		// Scaling lets the print code keep drawing in page points while filling the larger image.
		g2d.scale(factor, factor);
		g2d.setPaint(Color.WHITE);

		Rectangle2D r=new Rectangle2D.Float(0,0,image.getWidth(Inicio.getContainer()),image.getHeight(Inicio.getContainer()));
		g2d.fill(r);
	}


}
