package com.ibm.wsdldoc;

import javax.xml.transform.TransformerException;

import org.apache.xml.utils.DefaultErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Title: wsdldoc - QuietModeErrorHandler class overrides the
 *        default Xalan error handler to produce no console
 *        output when in quiet mode.
 * Description: A replacement for the default error handler
 *              which suppresses all output when in quiet mode.
 */

public class QuietModeErrorHandler extends DefaultErrorHandler {

    /**
     * Only the one-argument constructor sets this; the no-argument form leaves output on.
     */
    protected boolean isQuiet = false;

    public QuietModeErrorHandler(boolean mode) {
        isQuiet = mode;
    }

    public QuietModeErrorHandler() {
    }

  /**
   * Receive notification of a warning; passed on to the default
   * handler unless in quiet mode.
   *
   * @param e The warning information encapsulated in a
   *          SAX parse exception.
   *
   * @throws SAXException
   */
    public void warning(SAXParseException e) throws SAXException {
        // Each callback forwards to the Xalan default handler unless quiet mode is on.
        if (!isQuiet) {
            super.warning(e);
        }
    }


  /**
   * Receive notification of a recoverable error; passed on to the
   * default handler unless in quiet mode.
   *
   * @param e The error information encapsulated in a
   *          SAX parse exception.
   *
   * @throws SAXException
   */
    public void error(SAXParseException e) throws SAXException {
        if (!isQuiet) {
            super.error(e);
        }
    }


  /**
   * Receive notification of a non-recoverable error; passed on to the
   * default handler unless in quiet mode.
   *
   * @param e The non-recoverable error information encapsulated in a
   *          SAX parse exception.
   *
   * @throws SAXException
   */
    public void fatalError(SAXParseException e) throws SAXException {
        // In quiet mode even a fatal error returns without throwing, so this handler never tells
        // the caller to stop.
        if (!isQuiet) {
            super.fatalError(e);
        }
    }


  /**
   * Receive notification of a warning; passed on to the default
   * handler unless in quiet mode.
   *
   * @param e The warning information encapsulated in a
   *          transformer exception.
   *
   * @throws TransformerException
   */
    public void warning(TransformerException e)
            throws TransformerException {
        // The TransformerException overloads follow the same rule as the SAX ones, so parse and
        // transform problems are silenced together.
        if (!isQuiet) {
            super.warning(e);
        }
    }

  /**
   * Receive notification of a recoverable error; passed on to the
   * default handler unless in quiet mode.
   *
   * @param e The error information encapsulated in a
   *          <code>TransformerException</code>.
   *
   * @throws TransformerException
   */
    public void error(TransformerException e)
            throws TransformerException {
        if (!isQuiet) {
            super.error(e);
        }
    }

  /**
   * Receive notification of a non-recoverable error; passed on to the
   * default handler unless in quiet mode.
   *
   * @param e The non-recoverable error information encapsulated in a
   *          <code>TransformerException</code>.
   *
   * @throws TransformerException
   */
    public void fatalError(TransformerException e)
            throws TransformerException {
        if (!isQuiet) {
            super.fatalError(e);
        }
    }


} // class QuietModeErrorHandler
