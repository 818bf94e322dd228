/*
 * Implements a JTable that is also its own TableModel, built from a mixed argument list where
 * String entries become column titles and XCampo entries become the per-column fields, matched by
 * position. Construction installs renderers: a shared one that aligns text by field type and
 * paints highlight colors for non-positive stock numbers and for cells flagged by validacionError,
 * plus multi-line and checkbox renderers for Area and Casilla columns. Focus listeners save the
 * selected cell when focus moves to another component of the same panel, and actualizaBarra
 * restores it and scrolls it into view when focus returns. ajustarColumnas sizes columns in
 * character units, shrinking the widest until all fit, and row insert and update notifications
 * re-run it.
 */
package com.dradero.util;

import com.dradero.campos.Area;
import com.dradero.campos.Casilla;
import com.dradero.campos.Enumerado;
import com.dradero.campos.Fecha;
import com.dradero.campos.Hora;
import com.dradero.campos.Numero;
import com.dradero.campos.NumeroAbstract;
import com.dradero.campos.XCampo;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.math.BigDecimal;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * Model listeners live in JTable's own listenerList, so setModel(this) makes the table listen to
 * its own fire methods below.
 */
public abstract class TablaAbstractComponent extends JTable implements TableModel {

	// le paso ArrayList de objetos de campos
	public ArrayList<Object[]> dataArray = new ArrayList<Object[]>();

	// los titulos de las columnas
	String[] titulos;

	// campo2 es un array de los campos : XCampo[]
	public XCampo[] campo2;

	// la celda que tenia el foco al perder al ObjetoTabla
	int startCol = 0;

	/**
	 * The cell is saved and deselected on focus loss only while this is true.
	 */
	public boolean isValidado = true;

	boolean isTeclado = true;

	// guarda la ultima tecla que se presiono
	int lastKey;

	// renglon que tenia el foco al perder el foco ObjetoTabla
	int startRow = 0;

	/**
	 * When set, the renderer asks it about each cell and paints flagged cells in the error colors,
	 * returning before any other coloring; null turns the check off.
	 */
	public ValidaErrorColor validacionError;

	/**
	 * A lone DefineTabla argument is unpacked into its arrayList; any other argument list goes to
	 * init unchanged.
	 */
	public TablaAbstractComponent(Object... campos) {
		// del DefineTabla localiza el ArrayList<Object> y lo convierte en
		// Object[]
		if (campos.length == 1) {
			if (campos[0] instanceof DefineTabla) {
				DefineTabla defineTabla = (DefineTabla) campos[0];
				init(defineTabla.arrayList.toArray());
			} else {
				init(campos);
			}
		} else {
			init(campos);
		}
	}

	/**
	 * Titles and fields are counted and copied in separate passes, so the i-th String titles the
	 * column of the i-th XCampo. Column count comes from titulos while renderers and sizing index
	 * campo2 by it, so the list is expected to hold as many XCampo as String entries.
	 */
	private void init(Object[] campos) {

		// obtiene el total de cols.
		int i = 0;
		for (Object object : campos) {
			if (object instanceof String) {
				i++;
			}
		}

		int ind = 0;
		titulos = new String[i];
		for (Object object : campos) {
			if (object instanceof String) {
				titulos[ind++] = (String) object;
			}
		}

		i = 0;
		for (Object object : campos) {
			if (object instanceof XCampo) {
				i++;
			}
		}
		campo2 = new XCampo[i];
		ind = 0;
		for (Object object : campos) {
			if (object instanceof XCampo) {
				campo2[ind] = (XCampo) object;
				ind++;
			}
		}
		// Runs once: on the first focus gain it appends key hints to every field's message, adding
		// the F10 hint only for an editable TablaCaptura that allows adding rows, then removes
		// itself so the hints are not appended again.
		addFocusListener(new FocusAdapter() {
			@Override
			public void focusGained(FocusEvent e) {
				boolean isF10 = false;
				if (TablaAbstractComponent.this instanceof TablaCapturaComponent) {
					TablaCapturaComponent tdcc = (TablaCapturaComponent) TablaAbstractComponent.this;
					if (tdcc.agregarRenglones) {
						TablaCaptura tablaParent = (TablaCaptura) getClientProperty("XCampo");

						if (!tablaParent.isSoloLectura()) {
							isF10 = true;
						}

					}
				}
				for (XCampo campo : campo2) {
					if (isF10) {
						campo.setMensaje(campo.getMensaje()+"   F10=Borrar renglón   ESC=Terminar");						
					} else {
						campo.setMensaje(campo.getMensaje()+"   ESC=Terminar");						
					}
				}
				removeFocusListener(this);
			}
		});
		// Must follow the filling of titulos and campo2, since JTable builds its columns from this
		// model's getColumnCount and getColumnName.
		setModel(this);

		// alto del renglon segun el ancho de letra
		setRowHeight((int) (Inicio.anchoLetra * 1.6));

		setBorder(BorderFactory.createEmptyBorder());

		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		getTableHeader().setReorderingAllowed(false);
		getTableHeader().setFocusable(false);

		// cell renderer
		DefaultTableCellRenderer tcr = new DefaultTableCellRenderer() {

			@Override
			public Component getTableCellRendererComponent(JTable table,
					Object value, boolean isSelected, boolean hasFocus,
					int row, int column) {
				Component component = super.getTableCellRendererComponent(
						table, value, isSelected, hasFocus, row, column);

				// One renderer instance paints every column that uses it, so alignment is set
				// again on every call.
				if (campo2[column] instanceof Enumerado) {
					setHorizontalAlignment(SwingConstants.LEFT);
				} else if (campo2[column] instanceof NumeroAbstract) {
					setHorizontalAlignment(SwingConstants.RIGHT);
				} else if (campo2[column] instanceof Fecha
						|| campo2[column] instanceof Hora) {
					setHorizontalAlignment(SwingConstants.CENTER);
				} else {
					setHorizontalAlignment(SwingConstants.LEFT);
				}

				// con el objetivo de hacer mas evidente la celda en que se
				// escribira
				if (getSelectedRow() == row && getSelectedColumn() == column
						&& isCellEditable(row, column)) {
					setBorder(BorderFactory.createLineBorder(Color.BLACK, 3));
				}

				int rojo = 0;

				// Reads an Integer client property of the field's component; if it is missing,
				// unboxing throws NullPointerException and rojo stays 0, so only columns marked
				// with 1 get stock coloring.
				try {
					rojo = (int) campo2[column].getComponent().getClientProperty(
							"isExistencia");
				} catch (NullPointerException e) {

				}

				if (!isSelected) {
					// fondo blanco en las celdas no seleccionadas
					component.setBackground(Color.WHITE);
				}

				// existencias en cero o negativas se marcan en rojo
				if (campo2[column] instanceof Numero && rojo == 1) {
					// Commas are stripped so "1,250.00" parses as 1250.00; zero or below
					// (compareTo less than 1) gets the highlight color and returns early, skipping
					// the validation coloring.
					String strValue = (String) value;
					if (strValue != null) {
						strValue = strValue.replace(",", "");
						strValue = strValue.trim();
						BigDecimal bd = new BigDecimal(strValue);
						if (bd.compareTo(BigDecimal.ZERO) < 1) {
							if (isSelected) {
								component
										.setBackground(new Color(195, 157, 190));
							} else {
								component
										.setBackground(new Color(252, 157, 159));
							}
							return component;
						} else {
							if (isSelected) {
								component
										.setBackground(table.getSelectionBackground());
							} else {
								component.setBackground(Color.WHITE);
							}

						}
					}

				}

				// resuelve el color de error sin depender de que el
				// evento lo limpie.
				if (validacionError != null) {
					if (validacionError.valida(row, column)) {
						if (isSelected) {
							component
									.setBackground(new Color(195, 157, 190));
						} else {
							component.setBackground(new Color(252, 157, 159));
						}
						return component;
					} else {
						if (isSelected) {
							component
									.setBackground(table.getSelectionBackground());
						} else {
							component.setBackground(Color.WHITE);
						}

					}
				}

				return component;

			}
		};

		// revisa si hay areas de texto o casillas en la tabla
		for (int i2 = 0; i2 < getColumnCount(); i2++) {
			if (campo2[i2] instanceof Area) {
				getColumnModel().getColumn(i2).setCellRenderer(new MultiLineCellRenderer());
			} else if (campo2[i2] instanceof Casilla){
				getColumnModel().getColumn(i2).setCellRenderer(new CheckBoxCellRenderer());
			} else {
				getColumnModel().getColumn(i2).setCellRenderer(tcr);
			}
		}

		// al perder el foco dentro del mismo panel guarda la celda activa y
		// quita la seleccion; al ganarlo la restaura
		addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent e) {
				
				
				// Only a move to another component of the same ArmaPanel saves the cell; leaving
				// the panel keeps the selection as it is.
				if (ArmaPanelComponent.getArmaPanel(e.getComponent()) == ArmaPanelComponent
						.getArmaPanel(e.getOppositeComponent())) {
					if (e.getOppositeComponent() != null) {
						// A reading table just remembers its row; an editable capture table that
						// is not editing and is validated also records the column, clears both
						// selections and the status message so focusGained can restore them.
						if (TablaAbstractComponent.this instanceof TablaLecturaComponent) {
							startRow = getSelectedRow();
						} else if (TablaAbstractComponent.this instanceof TablaCapturaComponent) {
							TablaCaptura tablaParent = (TablaCaptura) getClientProperty("XCampo");

							if (!tablaParent.isSoloLectura()
									&& !TablaAbstractComponent.this.isEditing()
									&& isValidado) {
								startCol = TablaAbstractComponent.this.getSelectedColumn();
								startRow = TablaAbstractComponent.this.getSelectedRow();
								TablaAbstractComponent.this.removeColumnSelectionInterval(
										startCol, startCol);
								if (startRow >= 0
										&& startRow < getRowCount()) {
									TablaAbstractComponent.this.removeRowSelectionInterval(
											startRow, startRow);
								}

								ArmaPanelComponent.setMensaje("");
							}
						}
					}
				}
			}

			@Override
			public void focusGained(FocusEvent e) {
				// Restores only when the selection was cleared; a startCol out of range, such as
				// -1 when no column was selected, skips restoring, and nothing happens during a
				// sequential read.
				if (TablaAbstractComponent.this.getSelectedRow() < 0) {

					if (startCol < 0 || startCol >= getColumnCount()) {
						return;
					}
					if (!LecturaSecuencial.lecturaActiva) {
						actualizaBarra();
					}
				}
			}

		});

		if (campo2.length > 0) {
			if (campo2[0] instanceof NumeroDeFila) {
				getColumnModel().getColumn(0).setCellRenderer(
						getTableHeader().getDefaultRenderer());
			}
		}

	}

	/**
	 * Needs the table inside a JScrollPane (its parent being the viewport). It selects startCol,
	 * shows that field's message, clamps startRow into the row range and scrolls when the row's
	 * top lies outside the visible band.
	 */
	public void actualizaBarra() {

		if (!(getParent().getParent() instanceof JScrollPane)) {
			return;
		}

		setColumnSelectionInterval(startCol, startCol);

		ArmaPanelComponent.setMensaje(campo2[startCol].getMensaje());

		JScrollBar bar = ((JScrollPane) getParent().getParent())
				.getVerticalScrollBar();

		int inicioVisible = bar.getModel().getValue();
		int altoVisible = bar.getModel().getExtent();

		if (startRow < 0) {
			startRow = 0;
		} else if (startRow >= getRowCount()) {
			startRow = getRowCount() - 1;
		}

		int altoFilas = getPosicionBarra();

		// si el renglon no esta visible mueve la barra de desplazamiento
		if (altoFilas < inicioVisible || altoFilas > inicioVisible + altoVisible) {
			// Example: row height 16, startRow 50 gives 800; with value 0 and extent 320, ajuste =
			// 800 % 320 = 160 and the bar moves to 800 - 320 + 160 + 16 = 656, so the band
			// 656..976 holds the row at 800..816.
			int ajuste = altoVisible;
			if (ajuste != 0) {
				ajuste = altoFilas % ajuste;
			}
			bar.setValue(altoFilas - altoVisible + ajuste + getRowHeight());
		}
		
		// On an empty table the clamp above leaves startRow at -1, so no row is selected.
		if (startRow >= 0 && startRow < getRowCount()) {
			setRowSelectionInterval(startRow, startRow);
		}
	}

	/**
	 * Top pixel of startRow, which assumes every row has the same height.
	 */
	public int getPosicionBarra() {
		return startRow * getRowHeight();
	}

	/**
	 * Out-of-range indexes are ignored, so focusLost can pass -1 when no column is selected.
	 */
	@Override
	public void removeColumnSelectionInterval(int index0, int index1) {
		if (index0 < 0 || index1 >= getColumnCount()) {
			return;
		}
		super.removeColumnSelectionInterval(index0, index1);
	}

	/**
	 * Works in character counts: each column needs the larger of its field size (for Enumerado
	 * also its longest item) and its title length. The limit is the enclosing InternalFrame's
	 * preferred width capped by the parent width, or the parent width alone, less 23, divided by
	 * anchoLetra.
	 */
	public void ajustarColumnas() {
		int[] sizeCol = new int[getColumnCount()];
		for (int i = 0; i < getColumnCount(); i++) {
			int columnas = campo2[i].getTotSize();
			if (campo2[i] instanceof Enumerado) {
				JComboBox display = ((Enumerado) campo2[i]).display;
				for (int j = 0; j < display.getItemCount(); j++) {
					if (display.getItemAt(j).toString().length() > columnas) {
						columnas = display.getItemAt(j).toString().length();
					}
				}
			}
			if (columnas > titulos[i].length()) {
				sizeCol[i] += columnas;
			} else {
				sizeCol[i] += titulos[i].length();
			}
		}

		int ancho = 0;
		for (int i = 0; i < getColumnCount(); i++) {
			ancho += sizeCol[i];
		}

		int ancho1 = -1;

		int ancho2 = getParent().getSize().width;
		if (ancho2 == 0) {
			// si aun no tiene ancho toma el del container
			ancho2 = Inicio.getContainer().getComponent(0).getSize().width;
		}
		Component tmp = this;
		boolean pasa = false;
		// Climbs JComponent parents until an InternalFrame is found or a non-JComponent or null
		// parent ends the climb.
		while (true) {
			if (tmp instanceof InternalFrame) {
				ancho1 = ((InternalFrame) tmp).getPreferredSize().width;
				pasa = true;
			} else {
				if (tmp instanceof JComponent) {
					tmp = ((JComponent) tmp).getParent();
				} else {
					pasa = true;
				}
			}
			if (pasa) {
				break;
			}
		}

		if (ancho1 == -1) {
			ancho1 = ancho2 - 23;
		} else {
			ancho2 = ancho2 - 23;
			if (ancho1 > ancho2) {
				ancho1 = ancho2;
			}
		}
		ancho1 /= Inicio.anchoLetra;

		// reduce la columna mas ancha hasta que todas quepan
		while (ancho > ancho1) {
			ancho = 0;
			int indMayor = 0;
			int valMayor = 0;
			for (int i = 0; i < getColumnCount(); i++) {
				ancho += sizeCol[i];
				if (sizeCol[i] > valMayor) {
					valMayor = sizeCol[i];
					indMayor = i;
				}
			}
			if (ancho > ancho1) {
				sizeCol[indMayor] -= 1;
			}
		}

		// A nested table column is first sized on its own, then takes the sum of its inner
		// preferred widths, plus 60 when tipoTabla is 3; other columns get characters times
		// anchoLetra pixels.
		for (int i = 0; i < getColumnCount(); i++) {
			if (campo2[i] instanceof TablaAbstract) {
				TableColumnModel model = ((TablaAbstractComponent) campo2[i]
						.getComponent()).getColumnModel();
				((TablaAbstractComponent) campo2[i]
						.getComponent()).ajustarColumnas();
				ancho = 0;
				for (int j = 0; j < model.getColumnCount(); j++) {
					ancho += model.getColumn(j).getPreferredWidth();
				}
				TablaAbstract tda = (TablaAbstract) campo2[i];
				if (tda.tipoTabla == 3) {
					ancho += 60;
				}
			} else {
				ancho = sizeCol[i] * Inicio.anchoLetra;
			}
			getColumnModel().getColumn(i).setPreferredWidth(ancho);
		}

	}

	@Override
	public int getColumnCount() {
		return titulos.length;
	}

	@Override
	public String getColumnName(int columnIndex) {
		return titulos[columnIndex];
	}

	@Override
	public void removeTableModelListener(TableModelListener l) {
		listenerList.remove(TableModelListener.class, l);
	}

	@Override
	public void addTableModelListener(TableModelListener l) {
		listenerList.add(TableModelListener.class, l);
	}

	@Override
	public Class<?> getColumnClass(int columnIndex) {
		return Object.class;
	}

	public void fireTableCellUpdated(int row, int column) {
		fireTableChanged(new TableModelEvent(this, row, row, column));
	}

	/**
	 * Outside a sequential read, columns are resized after listeners have been told of the insert.
	 */
	public void fireTableRowsInserted(int firstRow, int lastRow) {
		// durante la lectura secuencial no se notifica, solo se registra la
		// tabla activa
		if (LecturaSecuencial.lecturaActiva) {
			if (LecturaSecuencial.tablaActiva == null) {
				LecturaSecuencial.tablaActiva = this;
			}
		} else {
			fireTableChanged(new TableModelEvent(this, firstRow, lastRow,
					TableModelEvent.ALL_COLUMNS, TableModelEvent.INSERT));
			ajustarColumnas();
		}
	}

	public void fireTableRowsDeleted(int firstRow, int lastRow) {
		fireTableChanged(new TableModelEvent(this, firstRow, lastRow,
				TableModelEvent.ALL_COLUMNS, TableModelEvent.DELETE));
	}

	public void fireTableChanged(TableModelEvent e) {
		// Guaranteed to return a non-null array
		Object[] listeners = listenerList.getListenerList();
		// Process the listeners last to first, notifying
		// those that are interested in this event
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == TableModelListener.class) {
				((TableModelListener) listeners[i + 1]).tableChanged(e);
			}
		}
	}

	/**
	 * Columns are resized after listeners have handled the update.
	 */
	public void fireTableRowsUpdated(int firstRow, int lastRow) {
		fireTableChanged(new TableModelEvent(this, firstRow, lastRow,
				TableModelEvent.ALL_COLUMNS, TableModelEvent.UPDATE));
		ajustarColumnas();
	}

	public abstract void inicializa();

	// renderer de varias lineas para las columnas de tipo Area
	@SuppressWarnings("serial")
	class MultiLineCellRenderer extends JTextArea
			implements TableCellRenderer {
		/**
		 * Wraps at word boundaries; opaque so the background colors set per cell are painted.
		 */
		public MultiLineCellRenderer() {
			setLineWrap(true);
			setWrapStyleWord(true);
			setOpaque(true);
		}

		@Override
		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {
			if (isSelected) {
				setForeground(table.getSelectionForeground());
				setBackground(table.getSelectionBackground());
			} else {
				setForeground(table.getForeground());
				setBackground(table.getBackground());
			}
			setFont(table.getFont());

			String tmpValue = (value == null) ? "" : value.toString();

			setText(tmpValue);
			// split drops trailing empty strings, so a value ending in a newline adds no line, and
			// an empty value counts as one line.
			int tmpAlto = tmpValue.split("\n").length;

			// el alto del renglon crece con el numero de lineas
			// Resizes the table row while painting: 3 lines with anchoLetra 10 gives 48 px. Only a
			// change is set, since setRowHeight repaints the table and painting would never stop.
			if (tmpAlto > 0 && table.getRowHeight(row) != (int) (Inicio.anchoLetra * 1.6) * tmpAlto) {
				setRowHeight(row, (int) (Inicio.anchoLetra * 1.6) * tmpAlto);
			}

			// marca con borde la celda seleccionada
			if (getSelectedRow() == row && getSelectedColumn() == column
					&& isCellEditable(row, column)) {
				setBorder(BorderFactory.createLineBorder(Color.BLACK, 1));
			} else if (getSelectedRow() == row && getSelectedColumn() == column) {
				setBorder(BorderFactory.createLineBorder(Color.GRAY, 1));
			} else {
				setBorder(new EmptyBorder(1, 1, 1, 1));
			}

			return this;
		}
	}

	@SuppressWarnings("serial")
	class CheckBoxCellRenderer extends JCheckBox
	implements TableCellRenderer {

		@Override
		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {

			if (isSelected) {
				setForeground(table.getSelectionForeground());
				setBackground(table.getSelectionBackground());
			} else {
				setForeground(table.getForeground());
				setBackground(table.getBackground());
			}
			setHorizontalAlignment(SwingConstants.CENTER);
			setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY));

            // The border shows only on a selected row in the selected column; a cell counts as
            // checked only when its value is the string "1".
            setBorderPainted(isSelected && getSelectedColumn() == column); 
            setSelected("1".equals(value));
            return this;
        }
    }

	public class DataCell {
		public Object datos;
		public TablaAbstract subTabFila;
	}

}
