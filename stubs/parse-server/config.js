// Settings of the local Parse Server; the app's manifest points at the same address and keys
// (src/main/res/values/settings.xml).
const path = require('path');

module.exports = {
  port: 1337,
  appId: 'ecancer',
  clientKey: 'ecancer-client-key',
  masterKey: 'ecancer-master-key',
  serverURL: 'http://localhost:1337/parse',
  databaseURI: process.env.ECANCER_DATABASE_URI || 'postgres://ecancer:ecancer@localhost:5432/ecancer',
  logsDir: path.join(__dirname, 'data', 'logs'),
  mailDir: process.env.ECANCER_MAIL_DIR || path.join(__dirname, 'data', 'mails'),
};
