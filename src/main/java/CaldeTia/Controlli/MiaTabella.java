/*
 * Holds a fixed grid of 15 rows and 6 columns for a Swing table where attributes are entered with
 * name, key flags, multiplicity, type and visibility. Reads come straight from one two-dimensional
 * array, and each edit is written back into it and reported to listeners cell by cell.
 */
package CaldeTia.Controlli;

import javax.swing.table.AbstractTableModel;

public class MiaTabella extends AbstractTableModel {
    final String[] columnNames =  {"Nome", "Chiave Primaria","Chiave secondaria","molteplicità","Tipo","Visibile"};
    /**
     * No method adds or removes rows, so the count stays at 15. Row 0 also sets each column's type
     * for getColumnClass and setValueAt, so its cells must never become null.
     */
    final Object[][] data = {
	{"", new Boolean(false), new Boolean(false),"(1,1)","Intero", new Boolean(true)},
	{"", new Boolean(false), new Boolean(false),"(1,1)","Intero", new Boolean(true)},
	{"", new Boolean(false), new Boolean(false),"(1,1)","Intero", new Boolean(true)},
	{"", new Boolean(false), new Boolean(false),"(1,1)","Intero", new Boolean(true)},
	{"", new Boolean(false), new Boolean(false),"(1,1)","Intero", new Boolean(true)},
	{"", new Boolean(false), new Boolean(false),"(1,1)","Intero", new Boolean(true)},
	{"", new Boolean(false), new Boolean(false),"(1,1)","Intero", new Boolean(true)},
	{"", new Boolean(false), new Boolean(false),"(1,1)","Intero", new Boolean(true)},
	{"", new Boolean(false), new Boolean(false),"(1,1)","Intero", new Boolean(true)},
	{"", new Boolean(false), new Boolean(false),"(1,1)","Intero", new Boolean(true)},
	{"", new Boolean(false), new Boolean(false),"(1,1)","Intero", new Boolean(true)},
	{"", new Boolean(false), new Boolean(false),"(1,1)","Intero", new Boolean(true)},
	{"", new Boolean(false), new Boolean(false),"(1,1)","Intero", new Boolean(true)},
	{"", new Boolean(false), new Boolean(false),"(1,1)","Intero", new Boolean(true)},
	{"", new Boolean(false), new Boolean(false),"(1,1)","Intero", new Boolean(true)}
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
     * The type comes from the row 0 value, so the two key columns and Visibile report
     * Boolean.class, which a JTable normally draws as check boxes.
     */
    public Class getColumnClass(int c) {
        return getValueAt(0, c).getClass();
    }

    public boolean isCellEditable(int row, int col) {
        // Any column index of zero or more counts as editable, which covers every real column.
        if(col<0)
            return false;
        else
            return true;
    }

    public void setValueAt(Object value, int row, int col) {
	// Nelle colonne che contengono Integer il valore ricevuto
	// viene riconvertito in Integer prima di essere memorizzato
	if(data[0][col] instanceof Integer && (!(value instanceof Integer))){
	    // new Integer(String) throws NumberFormatException on text that is not a whole number,
	    // such as "abc", before the cell changes or any event is fired.
	    data[row][col] = new Integer(value.toString());
	    fireTableCellUpdated(row, col);
	}
	else{
	    data[row][col] = value;
	    fireTableCellUpdated(row, col);
	}
    }
}
