/*
 * Holds 15 rows and 5 columns (name, multiplicity, type, visibility, position) for a Swing table
 * of relationship attributes. Cells are read from and written into one fixed array, and each write
 * is announced to listeners.
 */
package CaldeTia.Controlli;

import javax.swing.table.AbstractTableModel;

public class MiaTabellaRel extends AbstractTableModel {
    final String[] columnNames =  {"Nome","molteplicità","Tipo","Visibile","Posizione"};
    final Object[][] data = {
	{"","(1,1)","Intero", new Boolean(true), "0"},
	{"","(1,1)","Intero", new Boolean(true), "0"},
	{"","(1,1)","Intero", new Boolean(true), "0"},
	{"","(1,1)","Intero", new Boolean(true), "0"},
	{"","(1,1)","Intero", new Boolean(true), "0"},
	{"","(1,1)","Intero", new Boolean(true), "0"},
	{"","(1,1)","Intero", new Boolean(true), "0"},
	{"","(1,1)","Intero", new Boolean(true), "0"},
	{"","(1,1)","Intero", new Boolean(true), "0"},
	{"","(1,1)","Intero", new Boolean(true), "0"},
	{"","(1,1)","Intero", new Boolean(true), "0"},
	{"","(1,1)","Intero", new Boolean(true), "0"},
	{"","(1,1)","Intero", new Boolean(true), "0"},
	{"","(1,1)","Intero", new Boolean(true), "0"},
	{"","(1,1)","Intero", new Boolean(true), "0"}
    };

    public int getColumnCount() {
        return columnNames.length;
    }

    public int getRowCount() {
        return data.length;
    }

    public String getColumnName(int col) {
        return columnNames[col];
    }

    public Object getValueAt(int row, int col) {
        return data[row][col];
    }

    /**
     * Column types come from row 0, so only Visibile reports Boolean. Posizione holds the String
     * "0" and is edited as text. Row 0 values must stay non-null.
     */
    public Class getColumnClass(int c) {
        return getValueAt(0, c).getClass();
    }

    public boolean isCellEditable(int row, int col) {
        if(col<0)
            return false;
        else
            return true;
    }

    public void setValueAt(Object value, int row, int col) {
	// Nelle colonne che contengono Integer il valore ricevuto
	// viene riconvertito in Integer prima di essere memorizzato
	if(data[0][col] instanceof Integer && (!(value instanceof Integer))){
	    // Text that is not a whole number makes this constructor throw NumberFormatException
	    // before the cell is changed.
	    data[row][col] = new Integer(value.toString());
	    fireTableCellUpdated(row, col);
	}
	else{
	    data[row][col] = value;
	    fireTableCellUpdated(row, col);
	}
    }
}
