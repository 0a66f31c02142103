package app.towar;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import app.core.AppPreferences;
import app.core.DbColumns;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.UUID;

import pl.sj.mini.model.TowaryModel;

/**
 * Prints labels on a Bluetooth printer.
 */
public final class BluetoothPrinter implements DbColumns
{
	
	private BluetoothSocket	socket;
	
	/**
	 * Opens a fresh connection for every label and always closes it in finally, even after a
	 * failure.
	 */
	public final void printLabel(String deviceAddress,TowaryModel product,String template)
	{
		try
		{
			// check template presence
			boolean templatePresent = template != null;
			
			// print only when data is given or a label format is chosen
			if(templatePresent || AppPreferences.labelChoice != 0)
			{
				// disconnect if any
				disconnect();
				
				// get bluetooth adapter
				BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
				
				// gets printer data by bluetooth module address
				BluetoothDevice device = adapter.getRemoteDevice(deviceAddress);
				
				// UUID for standard SPP connections
				UUID uuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
				
				// stop any discovery
				adapter.cancelDiscovery();
				
				// create bluetooth socket
				socket = device.createRfcommSocketToServiceRecord(uuid);
				
				// connect to socket
				socket.connect();
				
				// get input and output streams
				socket.getInputStream();
				OutputStream outputStream = socket.getOutputStream();
				
				// Runs once; the bound is the number of copies printed.
				for(int index = 0; index < 1; index++)
				{
					// prepare Byte output stream
					ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
					
					// A given template is sent as it stands; otherwise the label is built from the
					// product, and that label is null for any labelChoice other than 1.
					String label = templatePresent ? template : buildLabel(product);
					
					// write as byte array in codepage 1250
					byteStream.write(label.getBytes("cp1250"));
					
					// flush stream
					byteStream.flush();
					
					// write to socket output stream
					outputStream.write(byteStream.toByteArray());
					
					// flush socket's output stream
					outputStream.flush();
					
					// reset underlying stream
					byteStream.reset();
				}
			}
		}
		catch(IOException e)
		{
			e.printStackTrace();
			
			String message;
			// getMessage() can be null, which throws here instead of logging.
			if(e.getMessage().contains("Service discovery failed"))
			{
				message = "Nie znaleziono drukarki bluetooth\n(" + e.getMessage() + ")";
			}
			else if(e.getMessage().contains("Unable to start Service Discovery"))
			{
				message = "Bluetooth jest wyłączony\n(" + e.getMessage() + ")";
			}
			else
			{
				message = "Inny błąd\n(" + e.getMessage() + ")";
			}
			
			AppPreferences.appendMessage(message);
			
		}
		finally
		{
			disconnect();
		}
	}
	
	/**
	 * Builds ZPL for format 1: two 40-character name lines, the gross price 1, an optional price
	 * per conversion unit, and a Code 128 barcode of the symbol.
	 */
	private static String buildLabel(TowaryModel product)
	{
		String label = null;
		
		switch(AppPreferences.labelChoice)
		{
			case 1:
				StringBuffer labelBuf = new StringBuffer();
				
				labelBuf.append("^XA^FX Top section with logo, name and address.^CF0,30^FO70,20^FD");
				// The name is printed as characters 0 to 39 and 40 to 79; a shorter name leaves the
				// second line short or empty.
				String name = product.getName();
				labelBuf.append(name.substring(0,Math.min(40,name.length())));
				labelBuf.append("^FS^FO70,50^FD");
				labelBuf.append(name.substring(Math.min(40,name.length()),Math.min(80,name.length())));
				labelBuf.append("^FS^CF0,20^FO50,100^FDcena^FS^CF0,70^FO220,100^FD");
				labelBuf.append(String.format("%.2f",product.getSalePricesGross()[0]));
				labelBuf.append(" zł^FS^CF0,20");
				
				// show price per conversion unit
				if(Double.compare(product.getConversionQuantity(),0d) != 0 && product.getConversionUnit().length() > 0)
				{
					labelBuf.append("^FO50,220^FD");
					// The per-unit price is gross price 1 divided by the conversion quantity; for
					// example, 12.00 with a quantity of 4 prints 3.00 zł/the unit.
					labelBuf.append(String.format("%.2f zł/%s",product.getSalePricesGross()[0] / product.getConversionQuantity(),product.getConversionUnit()));
					labelBuf.append("^FS");
				}
				
				// barcode section
				labelBuf.append("^FX Third section with bar code.^BY2,2,50^FO250,200^BC^FD");
				labelBuf.append(product.getSymbol());
				labelBuf.append("^FS^XZ");
				
				label = labelBuf.toString();
				break;
		}
		
		return label;
	}
	
	private synchronized void disconnect()
	{
		stopDiscovery();
		closeSocket();
		flushBuffers();
	}
	
	private synchronized void flushBuffers()
	{
	}
	
	private synchronized void stopDiscovery()
	{
	}
	
	/**
	 * The field is cleared before closing, so a repeated disconnect finds null and does nothing.
	 */
	private synchronized void closeSocket()
	{
		BluetoothSocket socket = this.socket;
		this.socket = null;
		
		if(socket != null)
		{
			try
			{
				socket.close();
			}
			catch(IOException e)
			{
				e.printStackTrace();
				AppPreferences.appendMessage(e.getMessage());
			}
		}
	}
}
