package app.layout.flex;

public abstract class AbstractObjectHandler extends PdfWriter
{
    public abstract void handle(final PdfObject object);
}
