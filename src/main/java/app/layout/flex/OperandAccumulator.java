/*
 * Builds an operand list in which runs are merged as they arrive: consecutive numbers are summed
 * into one entry, and consecutive strings are concatenated into one. lastNumber and lastString
 * record which kind was added last. Adding one kind clears the other, so only a following call of
 * the same kind extends the final list element. Zero numbers and empty strings are ignored and
 * change neither tracker.
 */
package app.layout.flex;

import java.util.ArrayList;

public class OperandAccumulator
{
    public ArrayList<Object> operands;
    public Float lastNumber;
    public String lastString;
    
    /**
     * The list starts with s as its first string; an empty s leaves the list empty.
     */
    public OperandAccumulator(final String s) {
        super();
        this.operands = new ArrayList<Object>();
        this.addString(s);
    }
    
    public ArrayList<Object> getOperands() {
        return this.operands;
    }
    
    public void addNumber(final float n) {
        if (n != 0.0f) {
            if (this.lastNumber != null) {
                // Sums with the previous number, e.g. 2 then 1.5 gives one entry 3.5; a sum of
                // zero, as with 3 then -3, removes the entry instead of keeping a zero.
                this.lastNumber = new Float(n + this.lastNumber);
                if (this.lastNumber != 0.0f) {
                    this.replaceLast(this.lastNumber);
                }
                else {
                    this.operands.remove(this.operands.size() - 1);
                }
            }
            else {
                this.lastNumber = new Float(n);
                this.operands.add(this.lastNumber);
            }
            this.lastString = null;
        }
    }
    
    /**
     * Needs a non-empty list; it is called only right after an entry of the same kind has been
     * added.
     */
    public final void replaceLast(final Object o) {
        this.operands.set(this.operands.size() - 1, o);
    }
    
    public void addString(final String s) {
        if (s.length() > 0) {
            if (this.lastString != null) {
                this.lastString += s;
                this.replaceLast(this.lastString);
            }
            else {
                this.lastString = s;
                this.operands.add(this.lastString);
            }
            this.lastNumber = null;
        }
    }
    
    public OperandAccumulator() {
        super();
        this.operands = new ArrayList<Object>();
    }
}
